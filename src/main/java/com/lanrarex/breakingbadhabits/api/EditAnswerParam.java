/*
 * Wraps an EditQuestionAnswer so Gson writes it under the JSON key answer.
 */
package com.lanrarex.breakingbadhabits.api;

public class EditAnswerParam {
    private EditQuestionAnswer answer;

    public EditAnswerParam(EditQuestionAnswer answer) {
        this.answer = answer;
    }

    public EditQuestionAnswer getAnswer() {
        return answer;
    }
}
