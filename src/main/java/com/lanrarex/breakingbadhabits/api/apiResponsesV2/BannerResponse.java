/*
 * Wraps the list of Banner items read from the banners key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class BannerResponse {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

}
