// Stand-in for com.hyphenate.EMCallBack (Hyphenate chat SDK): result of a chat service call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
