/*
 * Lets the user type feedback and send it with Global.feedback. A counter shows the current length
 * against 500. A successful send shows a confirmation toast and closes the screen.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
  private EditText et;
  private TextView tv;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit);
    initTitlebar();
    et = (EditText) findViewById(R.id.et);
    tv = (TextView) findViewById(R.id.tv11);
    et.setHint(getString(R.string.feedback_str4));
    // Counter starts from the field's current length, normally 0/500, and afterTextChanged keeps
    // it in step, e.g. 37 characters show 37/500.
    tv.setText(et.getText().length() + "/500");

    et.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        tv.setText(s.length() + "/500");

      }
    });
  }


  private void initTitlebar() {
    aq.find(R.id.titlebar_title).text("意见与反馈");
    ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
    itv1.setImageResource(R.drawable.back);
    itv1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    aq.find(R.id.ok).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Text is trimmed first, so input of only spaces counts as empty and shows the hint toast
        // instead of sending; onError leaves the screen open without a message.
        String str = et.getText().toString().trim();
        if (!"".equals(str)) {
          Global.feedback(FeedbackActivity.this, str, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
              showToast(R.string.feedback_str3);
              finish();
            }
          });
        } else {
          showToast(R.string.feedback_str4);
        }
      }
    });
  }

}
