/*
 * Same body as EditAnswerParam, but Gson places it under the JSON key question instead of answer.
 */
package com.lanrarex.breakingbadhabits.api;

public class EditQuestionParam {
    private EditQuestionAnswer question;

    public EditQuestionParam(EditQuestionAnswer question) {
        this.question = question;
    }

    public EditQuestionAnswer getQuestion() {
        return question;
    }
}
