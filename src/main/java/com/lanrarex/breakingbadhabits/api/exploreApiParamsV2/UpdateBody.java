/*
 * Wraps edited comment text in a single "body" field for an update request.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiParamsV2;

public class UpdateBody {
    private String body;

    public UpdateBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
