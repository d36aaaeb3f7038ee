/*
 * Lets the user choose between two sign-in screens. The first button opens SignInActivity1 at
 * once. The second opens SignInActivity2, and where PermissionUtil.isOverMarshmallow() is true it
 * first asks for the camera and storage permission groups.
 */
package com.lantalor.activities;

import android.os.Bundle;
import android.view.View;

import com.fenrizo.ui.ImageTextView;
import com.tellelin.framework.BaseActivity;
import com.tellelin.framework.utils.PermissionInterface;
import com.tellelin.framework.utils.PermissionUtil;
import com.rentatec.crm.R;
import com.yanzhenjie.permission.runtime.Permission;

public class SingInChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_in_choose);
        initTitlebar();
    }

    private void initTitlebar() {
        ImageTextView itv1 = findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        aq.find(R.id.qd_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(SignInActivity1.class);
            }
        });
        aq.find(R.id.qd_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check is false, no runtime request is made and the screen opens
                // directly.
                if (!PermissionUtil.isOverMarshmallow()) {
                    goTo(SignInActivity2.class);
                } else {
                    PermissionUtil.requestPermission2(SingInChooseActivity.this, new PermissionInterface() {
                        @Override
                        public PermissionInterface success() {
                            goTo(SignInActivity2.class);
                            return null;
                        }

                        @Override
                        public PermissionInterface failed() {
                            // On denial nothing is opened and the user stays on this choice
                            // screen.
                            return null;
                        }

                    }, Permission.Group.CAMERA, Permission.Group.STORAGE);
                }

            }
        });
    }
}
