/*
 * Outgoing chat events the conversation fragment sends through its hosting activity.
 */
package com.zentanex.machine.chat.listeners;

import org.json.JSONObject;

/**
 * What ConversationFragment sends to the chat server. Called from the UI thread and from
 * background threads.
 */
public interface ChatListener {

    void sendMessage(JSONObject message);

    void stopTyping();

    /**
     * Confirms to the server that the message with this id arrived.
     */
    void acknowledge(String id);
}
