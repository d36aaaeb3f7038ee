// Stand-in for com.hyphenate.easeui.EaseUI (EaseUI): starts the chat stand-in.
package com.hyphenate.easeui;

import android.content.Context;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    public static EaseUI getInstance() {
        return instance;
    }

    /** The options (EMOptions in the SDK) are not used: the stand-in has none. */
    public boolean init(Context context, Object options) {
        return true;
    }

    /** The stand-in runs only in the app's one process. */
    public boolean isMainProcess(Context context) {
        return true;
    }
}
