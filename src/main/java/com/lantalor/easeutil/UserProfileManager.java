package com.lantalor.easeutil;

/**
 * Keeps the signed-in user's chat profile: the nickname and avatar the chat shows for them.
 */
public class UserProfileManager {

    private CurrentUserInfo currentUser;

    public synchronized CurrentUserInfo getCurrentUserInfo() {
        if (currentUser == null) {
            currentUser = new CurrentUserInfo();
        }
        return currentUser;
    }

    public static class CurrentUserInfo {
        private String nick;
        private String avatar;

        /** Set after each chat login from the app user's name and avatar url. */
        public void setEaseUserInfo(String nick, String avatar) {
            this.nick = nick;
            this.avatar = avatar;
        }
    }
}
