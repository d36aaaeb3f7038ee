/*
 * Gives the base fragment the frag1 layout and the title 消息; view setup and UI refresh do nothing,
 * and handleMessage returns false, so each message counts as not handled.
 */
package com.lantalor.frags;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellelin.framework.BaseFragment;
import com.rentatec.crm.R;

public class Fragment1 extends BaseFragment implements Handler.Callback {

	@Override
	protected int getContainerView() {
		return R.layout.frag1;
	}

	@Override
	public String setParentTitle() {
		return "消息";
	}

	@Override
	protected void initViews(View containerView) {
		
	}

	@Override
	public void refreshUI(Intent intent) {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		
		return false;
	}

	/**提供可供外接的刷新方法*/
	public void refresh(){
		getView();
	}
}
