/*
 * Reads facts about the device and the installed app, keeps a generated device id in its own
 * preferences file, and opens the dialer. Both version methods share getPackageInfo, which looks
 * up this app's own package.
 */
package com.tellelin.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class SystemUtils {

	/**
	 * Kept apart from SharedPreferencesUtils' file, whose clear() on logout must not change the
	 * device id.
	 */
	private static final String DEVICE_PREFERENCES = "com.rentatec.crm.device";

	/**
	 * 系统版本号，例如 "9"
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备标识：made once and kept, so the same device always sends the same id.
	 */
	public static String getUUID(Context context) {
		// The id lives under the key "uuid"; when there is no entry, a random UUID is generated
		// and stored.
		SharedPreferences pref = context.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE);
		String uuid = pref.getString("uuid", "");
		if ("".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			// commit() writes synchronously, so the id is saved before it is returned.
			pref.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 本机 IPv4 地址；没有网络时为 ""
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Walks each interface and its addresses in the order the system lists them, and
			// returns the first IPv4 address that is not loopback. The null check covers a listing
			// with no interfaces.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Reached when no interface has such an address or listing them failed.
		return "";
	}

	/**
	 * 版本名称（versionName），例如 "1.0"
	 */
	public static String getAppVersion(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * 版本号（versionCode）的文字，例如 "1"
	 */
	@SuppressWarnings("deprecation")
	public static String getVersionCode(Context context) {
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	/**
	 * 打开拨号界面并填入号码（不直接拨出）
	 */
	public static void dialNumber(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in, so the user still decides
		// whether to call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for the basic package fields, which include versionName and versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always installed
			throw new IllegalStateException(e);
		}
	}
}
