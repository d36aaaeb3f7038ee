/*
 * Picks a single approver by browsing levels fetched from the server, starting at the signed-in
 * user's top enterprise, and returns that person to the caller. The "add" extra sets the result
 * code: "people1" through "people6" map to codes 1 through 6, so the caller can tell which slot
 * was filled. A common-approvers button hands off to ChoosePeopleForCommon with request code 10
 * and relays the person it returns under the same code.
 */
package com.lantalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;
import com.lantalor.adapter.Employeadapter;
import com.lantalor.entities.User;
import com.rentatec.crm.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择审批人
 */
public class ChoosePeople extends BaseActivity {

    private ListView lv;
    private Employeadapter adapter;
    /**
     * Rows of the level on screen, replaced by each response.
     */
    private ArrayList<User> list;
    private String add;
    private String type;
    /**
     * Person picked on the common-approver screen.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepeople);

        initTitlebar();
        // The first fetch starts before add and type are read. Both are used only later, on clicks
        // and results.
        getMumber(Global.getUserInstance().getTopenterpriseoid());
        add = getIntent().getStringExtra("add");
        type = getIntent().getStringExtra("type");
    }

    private void initTitlebar() {

        aq.find(R.id.titlebar_title).text("选择审批人");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
        itv2.setText("常用审批人");
        itv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add and type are passed on so the common screen can choose its result code and
                // fetch by type.
                goToForResult(ChoosePeopleForCommon.class, new Intent().putExtra("add", add).putExtra("type", type), 10);
            }
        });

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "2" rows are people and end the screen, while type "1" rows are levels to
                // open. A row of any other type does nothing.
                if (list.get(position).getType().equals("2")) {
                    // For example, add "people4" returns the tapped person with result code 4. An
                    // add outside people1 to people6 returns nothing, and the screen stays open.
                    if (add.equals("people1")) {
                        setResult(1, new Intent().putExtra("people", list.get(position)));
                        finish();
                    } else if (add.equals("people2")) {
                        setResult(2, new Intent().putExtra("people", list.get(position)));
                        finish();
                    } else if (add.equals("people3")) {
                        setResult(3, new Intent().putExtra("people", list.get(position)));
                        finish();
                    } else if (add.equals("people4")) {
                        setResult(4, new Intent().putExtra("people", list.get(position)));
                        finish();
                    } else if (add.equals("people5")) {
                        setResult(5, new Intent().putExtra("people", list.get(position)));
                        finish();
                    } else if (add.equals("people6")) {
                        setResult(6, new Intent().putExtra("people", list.get(position)));
                        finish();
                    }
                } else if (list.get(position).getType().equals("1")) {
                    // The title shows the opened level's entname, and the list is refetched for
                    // its enterprise oid.
                    aq.find(R.id.titlebar_title).text(list.get(position).getEntname());
                    getMumber(list.get(position).getEnterpriseoid());
                }
            }
        });
    }

    private void getMumber(String id) {
        Global.getMember(this, id, new MStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A JSON error leaves the previous list on screen, and a request failure does
                    // nothing.
                    String str = response.getString("data");
                    list = JsonUtils.getUserList(str);
                    adapter = new Employeadapter(ChoosePeople.this, list);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only positive codes count, and ChoosePeopleForCommon sets 1 to 6. A code of 0 or below,
        // such as the default cancelled result, leaves this screen open.
        boolean isOK = resultCode > 0;
        if (isOK & requestCode == 10) {
            user = (User) data.getSerializableExtra("people");
            // The picked person goes back under the same mapping as a direct pick, so "people2"
            // gives code 2.
            if (add.equals("people1")) {
                setResult(1, new Intent().putExtra("people", user));
            } else if (add.equals("people2")) {
                setResult(2, new Intent().putExtra("people", user));
            } else if (add.equals("people3")) {
                setResult(3, new Intent().putExtra("people", user));
            } else if (add.equals("people4")) {
                setResult(4, new Intent().putExtra("people", user));
            } else if (add.equals("people5")) {
                setResult(5, new Intent().putExtra("people", user));
            } else if (add.equals("people6")) {
                setResult(6, new Intent().putExtra("people", user));
            }
            // Finishes even when add matches none of the six values, and in that case no result is
            // set here.
            finish();
        }
    }
}
