/*
 * Holds one body string, wrapped by QuestionsParam under the key question.
 */
package com.lanrarex.breakingbadhabits.api;

public class Question {
    private String body;

    public Question(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
