/*
 * Forces text entered into a field to lower case. When the inserted range holds any upper-case
 * letter, it returns a lowered copy of that range, carrying over spans if the source had them.
 * Otherwise it returns null, so Android keeps the insertion as typed.
 */
package com.lanrarex.breakingbadhabits.misc;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class AllLowerCaseFilter implements InputFilter {
    public AllLowerCaseFilter() {
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int index;
        char[] chars;
        for(index = start; index < end; ++index) {
            if (Character.isUpperCase(source.charAt(index))) {
                chars = new char[end - start];
                TextUtils.getChars(source, start, end, chars, 0);
                String lowerCase = (new String(chars)).toLowerCase();
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(lowerCase);
                    TextUtils.copySpansFrom((Spanned)source, start, end, null, sp, 0);
                    return sp;
                }

                return lowerCase;
            }
        }

        // Reached only when no character in start to end is upper case, including an empty range.
        return null;
    }
}
