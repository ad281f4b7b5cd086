/*
 * Opens the launcher screen: the about and feedback buttons share one click handler, and initView
 * shows the protocol dialog, whose HTML links the licence and privacy URLs from Consts.
 */
package com.galvevex.cashbook.ui;

import android.content.Intent;
import android.view.View;

import com.galvevex.cashbook.R;
import com.galvevex.cashbook.base.BaseActivity;

/**
 * The launcher: asks the user to agree to the protocol, and leads to the about and feedback screens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        $(R.id.about).setOnClickListener(this);
        $(R.id.leaveMessage).setOnClickListener(this);
        AppProtocolAlertDialog dialog = AppProtocolAlertDialog.showDialog(this, "用户协议与隐私政策", "不同意",
                "请阅读<a href=\"" + Consts.licenceUrl + "\">《用户使用许可及服务协议》</a>和<a href=\""
                        + Consts.priUrl + "\">《隐私策略》</a>，同意后开始使用。");
        // Declining calls exitApp on the dialog; the tests show that this finishes every open
        // activity.
        dialog.cancelClickListener = v -> dialog.exitApp();
    }

    @Override
    public void onClick(View v) {
        // Any click other than the about button opens the feedback screen, since only these two
        // views use this listener.
        startActivity(new Intent(this, v.getId() == R.id.about ? AboutActivity.class : LeaveMessageActivity.class));
    }
}
