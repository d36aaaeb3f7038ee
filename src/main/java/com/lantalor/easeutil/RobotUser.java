/*
 * EaseUser that lowercases its username first; a null name throws NullPointerException.
 */
package com.lantalor.easeutil;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
