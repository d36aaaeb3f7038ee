/*
 * Posts forms, with optional file parts, through the shared OkHttp client and delivers the answer
 * on the main thread. The public methods differ only in whether withUser adds the logged-in user's
 * guid and useroid and whether files are sent. Every one of them goes through send, which builds
 * the body, shows an optional blocking progress dialog and queues the call. post then parses the
 * reply as JSON and calls onResponse only when success is true. A parse failure, a false success
 * or a network failure reaches onError instead.
 */
package com.tellelin.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lantalor.entities.User;
import com.tellelin.thm.Global;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 表单提交: ajax 带上登录用户的身份 (guid, useroid), ajax0 不带.
 * 服务器回答 {"success": true|false, "msg": "...", "data": ...}.
 */
public class MAQuery {
    /**
     * Each file part is sent with this generic binary type, whatever the file holds.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * OkHttp runs its callbacks on its own threads, so each result is posted to this main-looper
     * handler before dialogs or callbacks are touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void ajax(Context context, boolean isNeedLoading, String url, HashMap<String, String> params, MStringCallback callBack) {
        post(context, isNeedLoading, url, withUser(params), null, callBack);
    }

    public static void ajax0(Context context, boolean isNeedLoading, String url, HashMap<String, String> params, MStringCallback callBack) {
        post(context, isNeedLoading, url, params, null, callBack);
    }

    public static void ajaxwithFiles(Context context, boolean isNeedLoading, String url, HashMap<String, String> params, File[] files, MStringCallback callBack) {
        post(context, isNeedLoading, url, withUser(params), files, callBack);
    }

    public static void ajax0withFiles(Context context, boolean isNeedLoading, String url, HashMap<String, String> params, File[] files, MStringCallback callBack) {
        post(context, isNeedLoading, url, params, files, callBack);
    }

    public static void ajaxwithFile4Portrait(Context context, boolean isNeedLoading, String url, HashMap<String, String> params, String filename, File file, MStringCallback callBack) {
        // The file becomes the single part named file0 in send.
        post(context, isNeedLoading, url, withUser(params), new File[]{file}, callBack);
    }

    /**
     * 头像上传, 回调原样的回答文字
     */
    public static void ajax0withFile4Portrait(Context context, boolean isNeedLoading, String url, HashMap<String, String> params, String filename, File file, final StringCallback callBack) {
        // JSON parsing is skipped: the raw body goes straight to callBack, with 0 filling the id
        // argument that StringCallback takes.
        send(context, isNeedLoading, url, params, new File[]{file}, new Reply() {
            @Override
            public void onError(Call call, Exception e) {
                callBack.onError(call, e, 0);
            }

            @Override
            public void onResponse(String body) {
                callBack.onResponse(body, 0);
            }
        });
    }

    private static HashMap<String, String> withUser(HashMap<String, String> params) {
        // The caller's map is copied, so its params are not changed; null params give an empty
        // map.
        HashMap<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        User user = Global.getUserInstance();
        if (user != null) {
            // Values the caller already set win, and with no logged-in user nothing is added.
            if (!all.containsKey("guid")) all.put("guid", user.getGuid());
            if (!all.containsKey("useroid")) all.put("useroid", user.getUseroid());
        }
        return all;
    }

    private static void post(final Context context, boolean isNeedLoading, String url, HashMap<String, String> params, File[] files, final MStringCallback callBack) {
        send(context, isNeedLoading, url, params, files, new Reply() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) callBack.onError(call, e);
            }

            @Override
            public void onResponse(String body) {
                JSONObject response;
                try {
                    // A body that is not a JSON object is reported through onError with a null
                    // call.
                    response = new JSONObject(body);
                } catch (Exception e) {
                    onError(null, e);
                    return;
                }
                // A reply with no success field counts as a failure.
                if (response.optBoolean("success")) {
                    if (callBack != null) callBack.onResponse(response);
                } else {
                    String msg = response.optString("msg");
                    // The server's msg is toasted through the application context. An empty msg
                    // gives no toast, but onError is still called.
                    if (!TextUtils.isEmpty(msg)) {
                        MToast.showToast(Global.getContext(), msg, 2000);
                    }
                    // This calls the Reply's own onError, which checks callBack for null.
                    onError(null, new Exception(msg));
                }
            }
        });
    }

    private interface Reply {
        void onError(Call call, Exception e);

        void onResponse(String body);
    }

    private static void send(Context context, boolean isNeedLoading, String url, Map<String, String> params, File[] files, final Reply reply) {
        RequestBody body;
        // Without files, the params go as url-encoded form fields. A non-null files array, even an
        // empty one, selects a multipart form.
        if (files == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Entries with a null value are left out of the body.
                    if (e.getValue() != null) form.add(e.getKey(), e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) multipart.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    // Parts are named by array position, so a null slot leaves a gap: {a, null, b}
                    // sends file0 and file2.
                    multipart.addFormDataPart("file" + i, files[i].getName(), RequestBody.create(STREAM, files[i]));
                }
            }
            body = multipart.build();
        }
        // The dialog, which may be null, is shown before the call is queued. It is dismissed on
        // the main thread when either result arrives.
        final ProgressDialog loading = showLoading(context, isNeedLoading);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        // A failure toasts a network error, then reaches reply.onError on the main
                        // thread.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss(loading);
                                MToast.showToast(Global.getContext(), "网络连接失败", 2000);
                                reply.onError(call, e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        String text;
                        try {
                            // The body is read on OkHttp's thread whatever the HTTP status; the
                            // success checks happen later in the Reply.
                            text = response.body().string();
                        } catch (IOException e) {
                            // A read failure is handled like a network failure, and the finally
                            // block still closes the response.
                            onFailure(call, e);
                            return;
                        } finally {
                            response.close();
                        }
                        final String result = text;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss(loading);
                                reply.onResponse(result);
                            }
                        });
                    }
                });
    }

    private static ProgressDialog showLoading(Context context, boolean isNeedLoading) {
        // No dialog is shown unless one is asked for and the context is an Activity that is
        // neither finishing nor destroyed.
        if (!isNeedLoading || !(context instanceof Activity)) return null;
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) return null;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        // The dialog can't be cancelled, so the user waits until the reply or failure dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Any exception from dismissing, such as when the dialog's activity has gone, is
            // ignored.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
