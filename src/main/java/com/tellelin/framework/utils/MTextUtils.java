package com.tellelin.framework.utils;

/**
 * 文本校验与转换
 */
public class MTextUtils {

	/**
	 * 密码格式：6-16位字母或数字
	 */
	public static boolean ispsd(String password) {
		return password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * 环信账号：chat accounts are named by the user id.
	 */
	public static String easeId(String userId) {
		return userId;
	}

	/**
	 * 环信账号小写：the chat service keeps account names in lower case, so contacts are keyed
	 * this way to match its conversation ids.
	 */
	public static String easeIdtoLower(String userId) {
		return easeId(userId).toLowerCase();
	}
}
