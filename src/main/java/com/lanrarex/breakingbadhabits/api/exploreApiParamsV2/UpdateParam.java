/*
 * Outer update payload nesting an UpdateBody under "comment", giving the shape comment, then body,
 * then the text.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiParamsV2;

public class UpdateParam {
    private UpdateBody comment;

    public UpdateParam(UpdateBody comment) {
        this.comment = comment;
    }

    public UpdateBody getComment() {
        return comment;
    }
}
