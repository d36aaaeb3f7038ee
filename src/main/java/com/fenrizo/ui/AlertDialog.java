/*
 * A one-button message dialog: the title string fills the content text, and tapping OK dismisses
 * the dialog and then calls the listener's onYes. The title constructor also blocks closing by
 * back press or outside touch, so OK is the only way out.
 */
package com.fenrizo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellelin.framework.listener.MDialogListener;
import com.rentatec.crm.R;

public class AlertDialog extends Dialog implements android.view.View.OnClickListener {

    private Button btn1;
    private MDialogListener listener;
    private String title;

    public AlertDialog(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This constructor keeps the caller's theme and the default cancel behaviour. The title stays
     * null, so the content text shows empty.
     */
    public AlertDialog(Context context, int theme,MDialogListener listener) {
        super(context, theme);
        this.listener=listener;
    }

    public AlertDialog(Context context,String title,MDialogListener listener) {
        super(context,R.style.Translucent_NoTitle);
        this.listener=listener;
        this.title=title;
        // Closing by back press would skip onYes, so it is turned off along with outside touches.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        btn1 = (Button) findViewById(R.id.btn_ok);
        btn1.setOnClickListener(this);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The dialog is dismissed before onYes runs, so the listener reacts after it has
                // closed.
                dismiss();
                listener.onYes();
                break;
        }

    }
}
