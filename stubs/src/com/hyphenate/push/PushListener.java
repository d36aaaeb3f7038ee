// Stand-in for com.hyphenate.push.PushListener (Hyphenate chat SDK): push channel errors.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
