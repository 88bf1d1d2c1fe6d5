/*
 * Calls the chat fragments make on their activity to search again, skip the stranger, or leave.
 */
package com.zentanex.machine.chat.listeners;

/**
 * What the chat's fragments ask of the activity that hosts them.
 */
public interface ChatHost {

    /** "Chat again" was tapped: look for a new stranger. */
    void onStartSearch();

    void leaveChat();

    void nextStranger();
}
