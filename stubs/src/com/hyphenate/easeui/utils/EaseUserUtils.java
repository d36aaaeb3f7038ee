// Stand-in for com.hyphenate.easeui.utils.EaseUserUtils (EaseUI): the chat contact list.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class EaseUserUtils {
    private static Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();

    public static void setContactList(Map<String, EaseUser> list) {
        contactList = list;
    }

    /** The contact kept under that chat id, or null. */
    public static EaseUser getUserInfo(String username) {
        return contactList.get(username);
    }
}
