/*
 * A chat message with an id, text, sender and recipient along with their types, and optional quick
 * replies. Only the text can be set.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DnaMessage implements Cloneable{
    private String id;
    private String text;
    private String from;
    private String to;
    @SerializedName("from_type")
    private String fromType;
    @SerializedName("to_type")
    private String toType;
    /**
     * Unannotated, so it binds to the JSON key "quickReplies" exactly as written. It is null when
     * that key is absent.
     */
    private List<DnaQuickReplies> quickReplies;

    public DnaMessage() {
    }

    public String getId() {
        return id;
    }

    public void setText( String text ) {
        this.text = text;
    }

    public List<DnaQuickReplies> getQuickReplies() {
        return quickReplies;
    }

    public String getFrom() {
        return from;
    }

    public String getFromType() {
        return fromType;
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public String getToType() {
        return toType;
    }

    /**
     * Object.clone gives a shallow copy. Calling setText on the copy leaves the original
     * unchanged, but both objects share the same quickReplies list. The catch only satisfies the
     * checked exception, because the class implements Cloneable.
     */
    @Override
    public DnaMessage clone()  {
        try {
            return (DnaMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new DnaMessage();
    }
}
