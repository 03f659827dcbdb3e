package com.lanrarex.breakingbadhabits.api;

/**
 * Body {"answer":{"body":...}} of a new answer to a question.
 */
public class AnswerPostParam {
    private Answer answer;

    public AnswerPostParam(Answer answer) {
        this.answer = answer;
    }
}
