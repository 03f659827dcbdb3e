/*
 * Carries one chat message in public fields: image URL, text, receiver names and uids, sender name
 * and uid, a timestamp and a chat room id.
 */
package com.lanrarex.breakingbadhabits.model;

import java.util.List;

public class FirebaseChatModel
{
    public String imageUrl;
    public String message;
    public List<String> receivers;
    public List<String> receiverUids;
    public String sender;
    public String senderUid;
    public long timeStamp;
    /**
     * Neither constructor sets this, so it must be assigned directly.
     */
    public String chatRoomId;

    /**
     * An empty constructor for mappers that create an instance and then fill its public fields.
     */
    @SuppressWarnings("unused")
    public FirebaseChatModel() 
    {

    }

    public FirebaseChatModel(String imageUrl, String message, List<String> receivers, List<String> receiverUids,
    String sender, String senderUid, long timeStamp) 
    {
        this.imageUrl = imageUrl;
        this.message = message;
        this.receivers = receivers;
        this.receiverUids = receiverUids;
        this.sender = sender;
        this.senderUid = senderUid;
        this.timeStamp = timeStamp;
    }
}
