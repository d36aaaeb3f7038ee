// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android SDK): keeps the stopped flag and the alias,
// and while an alias is set and push is not stopped, fetches that alias's pushes from the server stand-in (at
// the app's server setting, oa.server.url) every few seconds and delivers each as the push service does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushInterface {
    private static final long FETCH_EVERY_MS = 3000;
    private static final String CHANNEL = "jpush";
    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;
    private static Context app;
    private static Handler handler;
    private static int lastNotificationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
        app = context.getApplicationContext();
        alias = null;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(JPushInterface::fetch, FETCH_EVERY_MS);
    }

    /**
     * Only sets a flag that the poll checks, and the context is ignored, unlike JPush, which stops
     * its push service.
     */
    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /**
     * Context and sequence are ignored and no result is reported, unlike JPush, which sets the
     * alias asynchronously and reports the outcome for that sequence to a JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** Asks the server for the pushes waiting for this alias; a failed fetch is tried again next time. */
    private static void fetch() {
        handler.postDelayed(JPushInterface::fetch, FETCH_EVERY_MS);
        String server = System.getProperty("oa.server.url");
        if (alias == null || pushStopped || server == null) return;
        final Context context = app;
        Request request = new Request.Builder().url(server + "push/fetch").post(new FormBody.Builder().add("alias", alias).build()).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("JPush", "fetch failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                handler.post(() -> deliver(context, body));
            }
        });
    }

    /** Each push: the NOTIFICATION_RECEIVED broadcast, and a notification whose tap sends NOTIFICATION_OPENED. */
    private static void deliver(Context context, String body) {
        try {
            JSONArray pushes = new JSONObject(body).getJSONArray("data");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            for (int i = 0; i < pushes.length(); i++) {
                JSONObject push = pushes.getJSONObject(i);
                int id = ++lastNotificationId;
                Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(context.getPackageName())
                        .setPackage(context.getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", id)
                        .putExtra("cn.jpush.android.ALERT", push.getString("alert")).putExtra("cn.jpush.android.EXTRA", push.getString("extra"));
                Intent opened = new Intent(received).setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
                manager.notify(id, new Notification.Builder(context, CHANNEL).setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                        .setContentText(push.getString("alert")).setAutoCancel(true)
                        .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE)).build());
                context.sendBroadcast(received);
            }
        } catch (JSONException e) {
            Log.w("JPush", "bad reply: " + body);
        }
    }
}
