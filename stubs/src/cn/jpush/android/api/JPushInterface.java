// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android SDK): keeps the stopped flag and the alias.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** No push service runs here; pushes reach MyReceiver as broadcasts sent by whoever stands in for it. */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
