package com.fenrizo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.app.Dialog;
import android.widget.TextView;

import com.tellelin.framework.listener.MDialogListener;
import com.rentatec.crm.R;

/**
 * Two-button dialog: the title is shown as the message. OK dismisses and calls onYes, cancel
 * dismisses and calls onNO. A touch outside does not close it.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private MDialogListener listener;
	private String title;

	public ConfirmDialog(Context context, String title, MDialogListener listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener = listener;
		this.title = title;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_content)).setText(title);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_ok)
			listener.onYes();
		else
			listener.onNO();
	}
}
