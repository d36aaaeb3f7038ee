/*
 * A one-button dialog with a caller-chosen button label. The title fills the content text, str
 * becomes the button's text, and tapping the button dismisses the dialog before calling the
 * listener's onNO. Unlike AlertDialog's title constructor, this one leaves the dialog cancelable,
 * so the back key can close it without onNO being called.
 */
package com.fenrizo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellelin.framework.listener.CancelDialogListener;
import com.rentatec.crm.R;

public class CancelDialog extends Dialog implements android.view.View.OnClickListener {

    private Button btn2;
    private CancelDialogListener listener;
    private String title;
	private String str;

    public CancelDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * With this constructor, title and str stay null, so the text view and the button both show no
     * text.
     */
    public CancelDialog(Context context, int theme, CancelDialogListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    public CancelDialog(Context context, String title,String str, CancelDialogListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.listener = listener;
        this.title = title;
		this.str =str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_dialog);
        btn2 = (Button) findViewById(R.id.btn_cancel);
        btn2.setOnClickListener(this);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(title);
        btn2.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The dialog is dismissed before onNO runs, so the listener's reaction happens
                // after it has closed.
                dismiss();
                listener.onNO();
                break;
        }

    }
}
