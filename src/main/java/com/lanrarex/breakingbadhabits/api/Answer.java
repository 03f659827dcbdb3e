package com.lanrarex.breakingbadhabits.api;

/**
 * Only body is sent. AnswerPostParam wraps it under the key answer.
 */
public class Answer {
    private String body;

    public Answer(String body) {
        this.body = body;
    }
}
