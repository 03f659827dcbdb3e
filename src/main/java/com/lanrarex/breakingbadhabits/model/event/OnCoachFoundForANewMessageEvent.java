/*
 * Pairs a CoachObject with a ChatReceivedObject in two public mutable fields, set together by the
 * single constructor; neither is checked for null, so receivers get whatever was passed.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatReceivedObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachObject;

public class OnCoachFoundForANewMessageEvent {
    public CoachObject coachObject;
    public ChatReceivedObject chatReceivedObject;

    public OnCoachFoundForANewMessageEvent(CoachObject coachObject, ChatReceivedObject chatReceivedObject) {
        this.coachObject = coachObject;
        this.chatReceivedObject = chatReceivedObject;
    }
}
