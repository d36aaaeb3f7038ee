package com.tellelin.framework.listener;

/**
 * 页面与宿主之间的接口
 *
 * @Description 宿主（标题栏）从当前显示的页面读取标题和右侧按钮
 */
public interface BaseFragmentListener {

	/**
	 * 标题栏显示的标题
	 */
	public String setParentTitle();

	/**
	 * 标题栏右侧按钮点击时执行，null 表示没有右侧按钮
	 */
	public Runnable bindParentRightRunnable();

	/**
	 * 标题栏右侧按钮的背景资源，0 表示不设置
	 */
	public int setParentRightButtonBackgroundRes();
}
