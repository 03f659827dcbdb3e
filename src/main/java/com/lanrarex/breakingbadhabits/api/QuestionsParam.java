/*
 * Wraps a Question so Gson writes it as an object under the JSON key question.
 */
package com.lanrarex.breakingbadhabits.api;

import java.io.Serializable;

public class QuestionsParam implements Serializable {

    private Question question;

    public QuestionsParam(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }
}
