/*
 * Wraps a Comment that Gson writes under the JSON key answer, named after the field; getComment
 * returns it.
 */
package com.lanrarex.breakingbadhabits.api;

import java.io.Serializable;

/**
 * Class to post comment
 */

public class CommentPostParam implements Serializable {
    private Comment answer;

    public CommentPostParam(Comment answer) {
        this.answer = answer;
    }

    public Comment getComment() {
        return answer;
    }
}
