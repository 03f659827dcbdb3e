/*
 * Wraps the list of GratitudeListModel entries read from the "entries" key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class GratitudeListResponse {

    private List<GratitudeListModel> entries;

    public GratitudeListResponse() {
    }

    public List<GratitudeListModel> getEntries() {
        return entries;
    }

}
