/*
 * Keeps app settings and session values in one named SharedPreferences file. Each keep method
 * opens that file, writes one key through an editor and commits. The matching read method looks up
 * the same key and returns a default when the key is absent. Only the key string links a keep
 * method to its read method, so the two must use the same literal. clear wipes every key at once.
 */
package com.tellelin.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences保存读取配置文件 拓展：
 * 可以将此类改为单例模式，然后一次性将SharePreferences以及editor都初始化
 * 而不是每次存取都重新获取一次。
 */
public class SharedPreferencesUtils {
    /**
     * Name of the preferences file. Every method opens this same file, so all keys share one
     * namespace and must not collide.
     */
    private static final String PREFERENCES_NAME = "com.rentatec.crm";

    /**
     * Removes every stored key, including token, user and pwd. Afterwards each read method returns
     * its default: 0, "", false, or "210200" for the city.
     */
    public static void clear(final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // commit writes to storage on the calling thread before it returns, so the clear is on
        // disk once this method ends.
        editor.commit();
    }

    /**
     * Saves the count under "read"; readRead pairs with this key.
     */
    public static void keepRead(Context context, int text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("read", text);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was saved, the same as a stored 0, so callers cannot tell the two
     * cases apart.
     */
    public static int readRead(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getInt("read", 0);
    }

    public static void keepUnread(Context context, int text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("unread", text);
        editor.commit();
    }

    public static int readUnread(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getInt("unread", 0);
    }

    /**
     * A negative count is stored as 0, so -3 becomes 0. Nothing else writes "cartunread", so
     * readCartUnread never returns a value below zero.
     */
    public static void keepCartUnread(Context context, int text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("cartunread", text < 0 ? 0 : text);
        editor.commit();
    }

    public static int readCartUnread(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getInt("cartunread", 0);
    }

    /**
     * Clamps the count at zero the same way, but under its own key "hccartunread", so the two cart
     * counts are independent.
     */
    public static void keepHcCartUnread(Context context, int text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("hccartunread", text < 0 ? 0 : text);
        editor.commit();
    }

    public static int readHcCartUnread(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getInt("hccartunread", 0);
    }

    /**
     * Stores the whole status as one string whose format is left to the caller;
     * readListCheckedStatus returns "" when it is unset.
     */
    public static void keepListCheckedStatus(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("listcheckedstatus", text);
        editor.commit();
    }

    public static String readListCheckedStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("listcheckedstatus", "");
    }

    public static void keepText(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("text", text);
        editor.commit();
    }

    public static String readText(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("text", "");
    }

    /**
     * The key is "user2", not "user", and readUser reads the same literal, so renaming one without
     * the other loses the saved value.
     */
    public static void keepUser(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user2", text);
        editor.commit();
    }

    public static String readUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("user2", "");
    }

    /**
     * Stored under "pwd" and read back by readPwd, which sits further below, after the memid pair.
     */
    public static void keepPwd(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pwd", text);
        editor.commit();
    }

    public static void keepMemId(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("memid", text);
        editor.commit();
    }

    public static String readMemId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("memid", "");
    }

    public static String readPwd(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("pwd", "");
    }

    /**
     * Reads of "token" return "" until this is called, and again after clear.
     */
    public static void keepToken(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", text);
        editor.commit();
    }

    public static String readToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("token", "");
    }

    public static void keepSplashMd5(Context context, String text) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("splashmd5", text);
        editor.commit();
    }

    public static String readSplashMd5(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("splashmd5", "");
    }

    public static void keepCityId(Context context, String number) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("cityid", number);
        editor.commit();
    }

    /**
     * Unlike the other string readers, this returns the fixed "210200" rather than "" when no city
     * has been kept.
     */
    public static String readCityId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("cityid", "210200");
    }

    public static void keepSplash(Context context, String url) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("splash", url);
        editor.commit();
    }

    public static String readSplash(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("splash", "");
    }

    /**
     * Only ever writes true. Within this class, only clear removes the flag, and then readNewbie
     * falls back to false.
     */
    public static void keepNewbie(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("newbie2", true);
        editor.commit();
    }

    /**
     * Returns false until keepNewbie has run, and again after clear.
     */
    public static boolean readNewbie(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getBoolean("newbie2", false);
    }

}
