/*
 * Describes one image asset as reported in JSON: the record it belongs to (assetable id and type),
 * the image file's name, content type and size, an os value and timestamps. Snake_case keys bind
 * through @SerializedName, while id and os bind by name. The file size and all timestamps are kept
 * as raw strings.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class HelpAssetsV2Response {

    @SerializedName("assetable_id")
    private int assetableId;

    @SerializedName("assetable_type")
    private String assetableType;

    @SerializedName("created_at")
    private String createdAt;

    private int id;

    @SerializedName("image_content_type")
    private String imageContentType;

    @SerializedName("image_file_name")
    private String imageFileName;

    @SerializedName("image_file_size")
    private String imageFileSize;

    @SerializedName("image_updated_at")
    private String imageUpdatedAt;

    private String os;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * The two ints come last, id before assetableId, and the eight Strings must follow the order
     * shown, because swapping same-typed arguments compiles without error.
     */
    public HelpAssetsV2Response(String assetableType, String createdAt, String imageContentType, String imageFileName,
                        String imageFileSize, String imageUpdatedAt, String os, String updatedAt, int id, int assetableId) {

        this.assetableId = assetableId;
        this.assetableType = assetableType;
        this.createdAt = createdAt;
        this.id = id;
        this.imageContentType = imageContentType;
        this.imageFileName = imageFileName;
        this.imageFileSize = imageFileSize;
        this.imageUpdatedAt = imageUpdatedAt;
        this.updatedAt = updatedAt;
        this.os = os;
    }
}
