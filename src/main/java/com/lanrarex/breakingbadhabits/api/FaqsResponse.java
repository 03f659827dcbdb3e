/*
 * Receives the FAQ list: Gson reads the JSON array under the key faqs into faqsList, and
 * getFaqsList returns that same list.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.Faqs;

import java.util.List;

/**
 * Get List of FAQs Questions
 */
public class FaqsResponse {
    @SerializedName("faqs")
    private List<Faqs> faqsList;

    public FaqsResponse(List<Faqs> faqsList) {
        this.faqsList = faqsList;
    }

    public List<Faqs> getFaqsList() {
        return faqsList;
    }
}
