package com.lantalor.easeutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one chat helper: it holds the chat settings model and the signed-in user's chat
 * profile. init must run first (Global.onCreate does it).
 */
public class DemoHelper {

    private static DemoHelper instance = null;

    private DemoModel demoModel = null;
    private UserProfileManager userProManager;
    /** A handler on the looper given to initHandler; nothing posts to it yet. */
    private Handler handler;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        demoModel = new DemoModel(context);
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }
}
