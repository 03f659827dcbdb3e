/*
 * Holds one community question as Gson fills it from the server's JSON, readable only through
 * getters. It is Serializable so it can travel in an Intent or Bundle, which also requires its
 * VoltsUser author to be serializable.
 */
package com.lanrarex.breakingbadhabits.api;

import com.lanrarex.breakingbadhabits.model.VoltsUser;

import java.io.Serializable;

/**
 * A community question with its author.
 */
public class QuestionsResponse implements Serializable {
    private int id;
    private String body;
    private VoltsUser user;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public VoltsUser getUser() {
        return user;
    }
}
