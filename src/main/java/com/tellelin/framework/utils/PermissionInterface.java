package com.tellelin.framework.utils;

/**
 * 权限申请结果回调
 */
public interface PermissionInterface {

	/**
	 * 全部权限已授予
	 */
	public PermissionInterface success();

	/**
	 * 有权限被拒绝
	 */
	public PermissionInterface failed();
}
