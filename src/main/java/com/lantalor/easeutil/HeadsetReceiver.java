/*
 * Logs whether a headset is plugged in and whether it has a microphone, read from the received
 * broadcast's integer extras.
 */
package com.lantalor.easeutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {
    /**
     * 处理Broadcast的Intent对象
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //判断是否插有耳机
        boolean conn = intent.getIntExtra("state", 0) != 0;
        String name = intent.getStringExtra("name");
        // Any nonzero value counts as present; a missing extra defaults to 0, which gives false.
        boolean hasMic = intent.getIntExtra("microphone", 0) != 0;
        String tips = String.format("耳机插入: %b, 有麦克风: %b", conn, hasMic);
        EMLog.d("HeadsetReceiver", tips);
    }
}
