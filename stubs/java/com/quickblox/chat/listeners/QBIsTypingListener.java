/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBIsTypingListener): typing
 * notifications of the other party of a chat.
 */
package com.quickblox.chat.listeners;

public interface QBIsTypingListener<T> {

    void processUserIsTyping(T chat, Integer userId);

    void processUserStopTyping(T chat, Integer userId);
}
