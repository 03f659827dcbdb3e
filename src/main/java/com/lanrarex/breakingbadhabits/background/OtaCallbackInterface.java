/*
 * Callbacks for Ota messages, start, per-chunk progress, success, and failure with a message.
 */
package com.lanrarex.breakingbadhabits.background;

public interface OtaCallbackInterface {

    void sendMessage(String msg);

    void onStartOta();

    void onChunkSent(int chunkSend, int chunkTotal);

    void onOtaSuccess();

    void onOtaFailure(String errorMessage);
}
