/*
 * Carries a list of error strings under the errors key; the field itself is public.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class AgeError {
    public List<String> errors;

    public List<String> getErrors() {
        return errors;
    }
}
