/*
 * Same flag payload as FlagAnswerParam, but Gson writes it under the JSON key question.
 */
package com.lanrarex.breakingbadhabits.api;

public class FlagQuestionParam {
    private FlagQuestionAnswer question;

    public FlagQuestionParam(FlagQuestionAnswer question) {
        this.question = question;
    }

    public FlagQuestionAnswer getQuestion() {
        return question;
    }
}
