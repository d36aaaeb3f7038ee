// Stand-in for com.hyphenate.chat.EMPushManager (Hyphenate chat SDK): the name shown in pushes.
package com.hyphenate.chat;

public class EMPushManager {
    private String pushNickname;

    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }
}
