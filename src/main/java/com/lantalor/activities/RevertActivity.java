/*
 * Lets the user write a reply for the item whose id came in the starting intent's "id" extra, and
 * sends it with Global.addNoteReviewid. A label under the text box shows the current length
 * against 100. The title bar's submit action rejects blank input; otherwise it posts the text, and
 * on success it returns RESULT_OK and closes.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONObject;

public class RevertActivity extends BaseActivity {
    private EditText et;
    private TextView tv;
    /**
     * Passed unchanged to addNoteReviewid; null if the intent had no "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revert);
        id = getIntent().getStringExtra("id");
        initTitlebar();

        et = (EditText) findViewById(R.id.et);
        tv = (TextView) findViewById(R.id.tv11);
        // Sets the counter once for any starting text, since the watcher only fires on later
        // edits.
        tv.setText(et.getText().length() + "/100");
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 正在改变
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // 改变之前
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 改变之后
                tv.setText(s.length() + "/100");
            }
        });
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("回复公告");

        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageTextView) findViewById(R.id.itv_2)).setText("提交");
        aq.find(R.id.itv_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and is not sent.
                String str = et.getText().toString().trim();
                if (!"".equals(str)) {
                    Global.addNoteReviewid(RevertActivity.this, id, str, new MStringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            showToast("回复成功");
                            // RESULT_OK tells a caller that used startActivityForResult that a
                            // reply was posted.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else
                    showToast("请输入回复内容");
            }
        });
    }
}
