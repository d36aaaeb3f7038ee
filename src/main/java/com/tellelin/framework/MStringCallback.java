/*
 * MAQuery's post helpers report network, parse and server failures through onError.
 */
package com.tellelin.framework;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 网络请求回调: onResponse 只在服务器回答成功时调用, 在主线程.
 */
public abstract class MStringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(JSONObject response);
}
