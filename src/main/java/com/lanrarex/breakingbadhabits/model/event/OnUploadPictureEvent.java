/*
 * Wraps a list of MidiaResponse items; the list reference is stored and returned as is, so changes
 * made through it are seen by every holder.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;

import java.util.List;

public class OnUploadPictureEvent {

    List<MidiaResponse> midiaResponses;

    public OnUploadPictureEvent(List<MidiaResponse> midiaResponses) {
        this.midiaResponses = midiaResponses;
    }

    public List<MidiaResponse> getMidiaResponses() {
        return midiaResponses;
    }
}
