/*
 * Holds one body string, wrapped by EditAnswerParam and EditQuestionParam.
 */
package com.lanrarex.breakingbadhabits.api;

public class EditQuestionAnswer {
    private String body;

    public EditQuestionAnswer(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
