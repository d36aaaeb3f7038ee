// Stand-in for com.hyphenate.push.EMPushType (Hyphenate chat SDK): which push channel.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL
}
