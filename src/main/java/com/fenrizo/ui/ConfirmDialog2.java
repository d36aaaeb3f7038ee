/*
 * Shows a one-button confirmation dialog with the given text in tv_content. Pressing btn_ok closes
 * the dialog and then calls the listener's onYes(). Only the title constructor fills in the text
 * and uses the Translucent_NoTitle style. It also stops touches outside the dialog from closing
 * it.
 */
package com.fenrizo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellelin.framework.listener.MDialogListener;
import com.rentatec.crm.R;

public class ConfirmDialog2 extends Dialog implements android.view.View.OnClickListener {

	private Button btn1, btn2;
	private MDialogListener listener;
	private String title;


	public ConfirmDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ConfirmDialog2(Context context, int theme, MDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}
	
	public ConfirmDialog2(Context context,String title, MDialogListener listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener = listener;
		this.title = title;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog2);

		btn1 = (Button) findViewById(R.id.btn_ok);
		btn1.setOnClickListener(this);

		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		// title stays null unless the title constructor was used.
		tv_content.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			// The dialog is dismissed before the callback, so onYes() runs with the dialog already
			// closing.
			dismiss();
			// the cancel-listener constructor takes no listener
			if (listener != null) listener.onYes();
			break;
			default:
				break;
		}
			
	}
	
}
