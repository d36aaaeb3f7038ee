package com.lantalor.easeutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat notification settings, kept in the app's preferences so they last across starts.
 */
public class DemoModel {
    private static final String PREFS = "ease_settings";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";

    private SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether a new chat message plays a sound. */
    public void setSettingMsgSound(boolean enabled) {
        preferences.edit().putBoolean(KEY_MSG_SOUND, enabled).apply();
    }

    /** Whether a new chat message vibrates. */
    public void setSettingMsgVibrate(boolean enabled) {
        preferences.edit().putBoolean(KEY_MSG_VIBRATE, enabled).apply();
    }
}
