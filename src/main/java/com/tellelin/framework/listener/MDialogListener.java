package com.tellelin.framework.listener;

/**
 * 确认弹窗接口
 *
 * @Description 负责接收确认、取消事件的接口
 */
public interface MDialogListener {

	/**
	 * 确认事件
	 */
	public void onYes();

	/**
	 * 取消事件
	 */
	public void onNO();
}
