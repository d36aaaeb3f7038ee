/*
 * A form that creates a notice. The submit button reads the title and body, shows a toast for an
 * empty field, and otherwise posts both through Global.submitNotice. On success it reports
 * RESULT_OK to the caller and closes. A failed request is ignored, so the form stays open with its
 * input.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.thm.Global;
import com.rentatec.crm.R;

import okhttp3.Call;

import org.json.JSONObject;

public class NoticeNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticenew);
        initTitlebar();
        init();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("新建公告");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        aq.find(R.id.btn_register).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    /**
     * Only an exactly empty field is refused. The title is checked first, so when both fields are
     * empty only the title prompt is shown.
     */
    private void request() {
        String title = aq.find(R.id.et_title).getText().toString();
        String content = aq.find(R.id.et_detail).getText().toString();
        if(title.equals("")){
            showToast("请输入公告标题");
        }else if(content.equals("")){
            showToast("请输入公告正文");
        }else {
            // The fourth argument is always passed as an empty string here.
            Global.submitNotice(NoticeNewActivity.this,title,content,"",new MStringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(JSONObject response) {
                    showToast("提交成功");
                    // Set before closing so the caller receives it.
                    setResult(RESULT_OK);
                    // Leaves the screen the same way the back button in the title bar does.
                    onBackPressed();
                }
            });
        }

    }
}
