/*
 * Wraps a single CommitmentSetting under the JSON key "commitment_settings". The getter returns
 * null when that key is missing.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class CommitmentSettingsResponse {

    @SerializedName("commitment_settings")
    private CommitmentSetting mCommitmentSetting;

    public CommitmentSettingsResponse() {
    }

    public CommitmentSetting getCommitmentSetting() {
        return mCommitmentSetting;
    }


}
