/*
 * Shows the about screen: the update button displays a progress indicator and, after a
 * three-second wait, always reports that no update is available; the other two buttons open the
 * licence and privacy pages in WebViewNActivity.
 */
package com.galvevex.cashbook.ui;

import android.view.View;

import com.galvevex.cashbook.R;
import com.galvevex.cashbook.base.BaseActivity;
import com.galvevex.cashbook.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe:关于我们
 */
public class AboutActivity extends BaseActivity {
    /**
     * A single Timer thread serves every update-check click, so repeated clicks queue several
     * delayed tasks on it.
     */
    private final Timer timer = new Timer();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        $(R.id.up).setOnClickListener(this);
        $(R.id.pr).setOnClickListener(this);
        $(R.id.cl).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first drops any check still waiting, so its task cannot touch a
        // destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.up:
                show("检查更新中");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dismiss();
                        // TimerTask runs on the timer's own thread, so the toast is posted back to
                        // the UI thread.
                        runOnUiThread(() -> {
                            ToastUtils.getInstance().showToast(AboutActivity.this,"暂无更新");
                        });
                    }
                },3000);
                break;
            case R.id.pr:
                WebViewNActivity.startWebViewActivity(v.getContext(), Consts.licenceUrl, "用户使用许可及服务协议");
                break;
            case R.id.cl:
                WebViewNActivity.startWebViewActivity(v.getContext(), Consts.priUrl, "隐私策略");
                break;
            default:
                break;
        }
    }
}
