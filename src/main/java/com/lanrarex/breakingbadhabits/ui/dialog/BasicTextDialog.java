package com.lanrarex.breakingbadhabits.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Read-only dialog showing a title and a block of text with a single button that closes it.
 */
public class BasicTextDialog {

    private String titleStr, textStr;
    private Activity context;
    Dialog dialog;

    public BasicTextDialog(String titleStr, String textStr, Activity context) {
        this.titleStr = titleStr;
        this.textStr = textStr;
        this.context = context;
    }

    public Dialog create() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleStr)
                .setMessage(textStr)
                .setPositiveButton("Okay", null)
                .create();
        dialog.show();
        return dialog;
    }
}
