package com.tellelin.framework.listener;

/**
 * 取消弹窗接口
 *
 * @Description 负责接收取消事件的接口
 */
public interface CancelDialogListener {

	/**
	 * 取消事件
	 */
	public void onNO();
}
