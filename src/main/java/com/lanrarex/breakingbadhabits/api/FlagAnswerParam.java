/*
 * Wraps a FlagQuestionAnswer so Gson writes it under the JSON key answer.
 */
package com.lanrarex.breakingbadhabits.api;

public class FlagAnswerParam {
    private FlagQuestionAnswer answer;

    public FlagAnswerParam(FlagQuestionAnswer answer) {
        this.answer = answer;
    }

    public FlagQuestionAnswer getAnswer() {
        return answer;
    }
}
