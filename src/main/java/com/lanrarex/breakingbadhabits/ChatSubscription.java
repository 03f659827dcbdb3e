/*
 * Declares an ActionCable channel subscription whose two methods perform the join and send_message
 * actions, the latter carrying body and conversation_id data.
 */
package com.lanrarex.breakingbadhabits;

import com.hosopy.actioncable.Subscription;
import com.hosopy.actioncable.annotation.Data;
import com.hosopy.actioncable.annotation.Perform;

public interface ChatSubscription extends Subscription {
    @Perform("join")
    void join();

    @Perform("send_message")
    void sendMessage(@Data("body") String body, @Data("conversation_id") int conversationID);
}
