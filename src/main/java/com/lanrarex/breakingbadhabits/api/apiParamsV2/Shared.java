/*
 * Describes a share as the type and id of the shared object plus a sharedTo string, each mapped to
 * a snake_case key.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class Shared {
    @SerializedName("shared_object_id")
    private int sharedObjectId;
    @SerializedName("shared_object_type")
    private String sharedObjectType;
    @SerializedName("shared_to")
    private String sharedTo;

    /**
     * Arguments run type, id, then target; swapping the two String arguments still compiles
     * silently.
     */
    public Shared(String sharedObjectType, int sharedObjectId, String sharedTo) {
        this.sharedObjectId = sharedObjectId;
        this.sharedObjectType = sharedObjectType;
        this.sharedTo = sharedTo;
    }
}
