/*
 * Wraps one QuickBlox one-to-one chat with a fixed participant id. It forwards incoming messages,
 * message errors and typing events from the SDK to the two listeners passed in. Each constructor
 * registers a manager listener, then either reuses the manager's chat for that participant or
 * creates one. A chat that already exists is flagged and given the message listener, while a newly
 * created one stays unflagged until chatCreated reports it. Typing events are attached only while
 * the chat is flagged and typingActive holds, and release removes the manager registration.
 */
package com.teltalin.gtdollar.core.quickblox;

import com.teltalin.util.util.LogUtil;
import com.quickblox.chat.QBChat;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBIsTypingListener;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

class GTQBChatImplPrivate implements GTQBChat {
    private static final String logTag = LogUtil.getTag(GTQBChatImplPrivate.class);
    private final GTQBChatImplMessageListener messageListener;
    /**
     * Adapts the SDK's generic callbacks to the wrapper listener by casting each chat to a private
     * chat. Events are dropped silently when no message listener was supplied.
     */
    private final QBMessageListenerImpl<QBPrivateChat> qbMessageListener = new QBMessageListenerImpl() {
        public void notifyMessageError(QBPrivateChat chat, QBChatException e, QBChatMessage message) {
            if (messageListener != null) {
                messageListener.onMessageError(chat, e, message);
            }
        }

        public void notifyMessage(QBPrivateChat chat, QBChatMessage message) {
            if (messageListener != null) {
                messageListener.onMessage(chat, message);
            }
        }

        @Override
        public void processError(QBChat chat, QBChatException e, QBChatMessage message) {
            notifyMessageError((QBPrivateChat) chat, e, message);
        }

        @Override
        public void processMessage(QBChat chat, QBChatMessage message) {
            notifyMessage((QBPrivateChat) chat, message);
        }
    };
    /**
     * Forwards typing start and stop to typingListener when one is set. It reaches the chat only
     * through enableTyping, or through chatCreated while typingActive is true.
     */
    private final QBIsTypingListener<QBPrivateChat> qbTypingListener = new QBIsTypingListener<QBPrivateChat>() {

        @Override
        public void processUserIsTyping(QBPrivateChat chat, Integer userId) {
            notifyUserIsTyping(chat, userId);
        }

        @Override
        public void processUserStopTyping(QBPrivateChat chat, Integer userId) {
            notifyUserStopTyping(chat, userId);
        }

        public void notifyUserIsTyping(QBPrivateChat chat, Integer integer) {
            if (typingListener != null) {
                typingListener.onUserIsTyping(chat, integer);
            }
        }

        public void notifyUserStopTyping(QBPrivateChat chat, Integer integer) {
            if (typingListener != null) {
                typingListener.onUserStopTyping(chat, integer);
            }
        }
    };
    private final GTQBChatImplTypingListener typingListener;
    private QBPrivateChatManager chatManager = null;
    private QBPrivateChat privateChat;
    private final int participantId;
    /**
     * Set when getChat finds the chat in a constructor, or when chatCreated reports it.
     * enableTyping and disableTyping touch the chat's typing listeners only while this is true.
     */
    private boolean chatExists = false;
    /**
     * Holds the requested typing state even before the chat exists, so chatCreated can apply it
     * once the chat appears.
     */
    private boolean typingActive = false;
    // Picks up the chat with our participant once the manager reports it, re-applying the typing state
    private final QBPrivateChatManagerListener chatManagerListener = new QBPrivateChatManagerListener() {

        @Override
        public void chatCreated(QBPrivateChat chat, boolean createdLocally) {
            // A chat opened remotely has no listener from this wrapper yet, so the message
            // listener is added here. Chats with any other participant are ignored in both
            // branches.
            if(!createdLocally) {
                if(chat.getParticipant() == GTQBChatImplPrivate.this.participantId) {
                    chatExists = true;
                    privateChat = chat;

                    privateChat.addMessageListener(qbMessageListener);
                    if(!typingActive) {
                        disableTyping();
                    } else {
                        enableTyping();
                    }

                }
            } else {
                // Unlike the remote branch, no message listener is added here, because the
                // constructors already pass qbMessageListener to createChat. Only the flag, the
                // chat reference and the typing state are updated.
                if(chat.getParticipant() == GTQBChatImplPrivate.this.participantId) {
                    chatExists = true;
                    privateChat = chat;
                    if(!typingActive) {
                        disableTyping();
                    } else {
                        enableTyping();
                    }
                }
            }

            LogUtil.debug(logTag, "private chat created: " + chat.getParticipant() + ", createdLocally:" + createdLocally);
        }
    };

    GTQBChatImplPrivate(QBPrivateChatManager chatManager,
                        GTQBChatImplMessageListener messageListener,
                        GTQBChatImplTypingListener typingListener,
                        QBPrivateChat privateChat) {
        this.messageListener = messageListener;
        this.typingListener = typingListener;
        this.chatManager = chatManager;
        // Only the participant id is taken from the given chat. The stored chat object comes from
        // the manager's lookup below.
        this.participantId = privateChat.getParticipant();

        this.chatManager.addPrivateChatManagerListener(chatManagerListener);

        // A null result means the manager has no chat for this participant. createChat then
        // supplies one with the message listener attached, and chatExists stays false until
        // chatCreated sets it.
        this.privateChat = this.chatManager.getChat(participantId);
        if (this.privateChat == null) {
            this.privateChat = this.chatManager.createChat(participantId, qbMessageListener);
        } else {
            chatExists = true;
            this.privateChat.addMessageListener(qbMessageListener);
        }
    }

    /**
     * Same setup as the constructor above, but keyed by a raw QuickBlox user id instead of an
     * existing chat.
     */
    GTQBChatImplPrivate(QBPrivateChatManager chatManager,
                        GTQBChatImplMessageListener messageListener,
                        GTQBChatImplTypingListener typingListener,
                        int qbUserId) {
        this.messageListener = messageListener;
        this.typingListener = typingListener;
        this.chatManager = chatManager;
        this.participantId = qbUserId;

        this.chatManager.addPrivateChatManagerListener(chatManagerListener);

        privateChat = chatManager.getChat(qbUserId);
        if (privateChat == null) {
            privateChat = chatManager.createChat(qbUserId, qbMessageListener);
        } else {
            chatExists = true;
            privateChat.addMessageListener(qbMessageListener);
        }
    }

    /**
     * Records the request before checking existence. If the chat is not flagged yet, the typing
     * listener is attached later, when chatCreated sees typingActive set.
     */
    public void enableTyping() {
        typingActive = true;
        if (chatExists) {
            privateChat.addIsTypingListener(qbTypingListener);
        }
    }

    @Override
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        // Sends through the current chat object, which chatCreated may have replaced since
        // construction.
        privateChat.sendMessage(message);
    }

    public void disableTyping() {
        typingActive = false;

        if (chatExists) {
            privateChat.removeIsTypingListener(qbTypingListener);
        }
    }

    /**
     * Typing notifications are sent whether or not chatExists is set.
     */
    public void sendIsTyping() throws XMPPException, SmackException.NotConnectedException {
        privateChat.sendIsTypingNotification();
    }

    public void sendStopTyping() throws XMPPException, SmackException.NotConnectedException {
        privateChat.sendStopTypingNotification();
    }

    /**
     * Unregisters from the manager when the wrapper is dropped at disconnect.
     */
    void release() {
        chatManager.removePrivateChatManagerListener(chatManagerListener);
    }
}
