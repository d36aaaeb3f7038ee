/*
 * Handles push broadcasts whose actions use the cn.jpush.android prefix. onReceive logs every
 * intent's extras through printBundle and then branches on the action: a registration id, a
 * rich-push callback or a connection change is only logged, and a custom message is logged and
 * then passed to processCustomMessage. A received notification asks the live MainActivity, if one
 * is held, to request its unread state again. An opened notification starts MessageActivity when
 * its extra parses as JSON. The outer catch absorbs any exception, so a missing bundle or a bad
 * extra ends handling for that broadcast without crashing the receiver.
 */
package com.fenrizo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lantalor.activities.MainActivity;
import com.lantalor.activities.MessageActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// getExtras may return null; printBundle copes with that, but the bundle reads in the
			// branches below would throw into the outer catch.
			Bundle bundle = intent.getExtras();
			Log.d(TAG,
					"[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle
						.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {
				Log.d(TAG,
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
					.getAction())) {
				// With a null instance the unread refresh is skipped, and the notification is
				// still logged.
				MainActivity instance = MainActivity.getInstance();
				if (instance != null) {
					instance.requestUnread();
				}
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle
						.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				String msgIntent="";
				// The cast expects a String; any other type throws ClassCastException outside the
				// inner try and ends handling in the outer catch.
				msgIntent = (String) bundle.get("cn.jpush.android.EXTRA");
				try {
					Intent i = new Intent();
					// NEW_TASK is required because a receiver's context is not an Activity.
					// CLEAR_TOP clears the activities above an existing MessageActivity instead of
					// stacking a second copy.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// only opens the message list when the extra is valid JSON
					new JSONObject(msgIntent);
					i.setClass(context, MessageActivity.class);
					context.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
						+ bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// This extra defaults to false when it is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// A null bundle gives an empty string, so the log line in onReceive still prints.
		if (bundle == null) return sb.toString();
		for (String key : bundle.keySet()) {
			// Keys known to hold an int or a boolean use typed getters. The EXTRA key is expanded
			// as JSON, and every other key falls through to bundle.get and its string form.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra adds nothing to the output, only an info log.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// Each top-level field becomes its own line. For example, the extra
					// {"a":1,"b":"x"} gives two lines ending in [a - 1] and [b - x]. Invalid JSON
					// logs an error and adds no lines.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * The body is empty, so a custom message has no effect beyond the log line in onReceive.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
