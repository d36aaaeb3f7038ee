// Stand-in for com.hyphenate.chat.EMChatManager (Hyphenate chat SDK): conversations of each signed-in user, in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();

    /** Conversations live in memory only: there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversation with that chat id, made on first use. */
    public EMConversation getConversation(String username) {
        String me = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> conversations = conversationsByUser.get(me);
        if (conversations == null) {
            conversations = new HashMap<String, EMConversation>();
            conversationsByUser.put(me, conversations);
        }
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).getAllMessages().add(message);
    }
}
