/*
 * Carries one bot reply: the response text, the message it replies to, a module and its nickname,
 * a list of DnaQuickReplies, and a flag. No field has @SerializedName, so incoming JSON must use
 * these exact camelCase names.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class BotReplyResponse {
    private String botResponse,inReplyTo,module,moduleNickname;
    private List<DnaQuickReplies> quickReplies;
    private boolean immediatelyGoToNext;

    public List<DnaQuickReplies> getQuickReplies() {
        return quickReplies;
    }

    public String getBotResponse() {
        return botResponse;
    }

    public String getInReplyTo() {
        return inReplyTo;
    }

    public String getModule() {
        return module;
    }

    public String getModuleNickname() {
        return moduleNickname;
    }

    public boolean getImmediatelyGoToNext() {
        return immediatelyGoToNext;
    }
}
