package com.ixsario.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ixsario.android.launcher.entity.ApplicationEntity;
import com.ixsario.android.launcher.getapp.GetApkResponse;
import com.ixsario.android.launcher.userapp.UserAppResponse;
import com.ixsario.android.recommend.appstore.logic.ConsumerRequestAlreadyActivity;

public class AlreadyLoadAppActivity extends AsyncTaskActivity<ApplicationEntity, Void> implements
        UserAppResponse, GetApkResponse, ConsumerRequestAlreadyActivity.requestConsumer {

    // 下载对话框（包括：显示进度等）
    private Dialog updateXCApp_prompt_dialog;

    private ProgressBar upsate_pb;

    private TextView loadingprompt;
    private ImageView loadingpromptButtom;

    // 收到消息后更新小葱APP
    class loadingXCApp extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //更新小葱APP
                    updateXCApp();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    // 刷新下载进度的提示文字
    class loadingXCAppText extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 给提示信息赋值
                    loadingprompt.setText(getString(app.android.applicationxc.R.string.updatexcapp_prompt) + upsate_pb.getProgress() + "%");

                    // Once progress passes 99, the line above is overwritten by a bare "100%" and
                    // the bottom image switches to load_1 to mark the download as finished.
                    if (upsate_pb.getProgress() > 99) {
                        loadingprompt.setText("100%");
                        loadingpromptButtom.setBackgroundResource(app.android.applicationxc.R.drawable.load_1);
                    }
            }
            super.handleMessage(msg);
        }
    }

    // 计时结束后关闭下载对话框
    class deleteData extends CountDownTimer {

        public deleteData(long millisInFuture,
                          long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.e("AlreadyLoadAppActivity", "60000");
            // The timer can finish before the dialog was ever created or after it was closed, so
            // both checks guard against null and a second dismiss.
            if (updateXCApp_prompt_dialog != null) {
                if (updateXCApp_prompt_dialog.isShowing()) {

                    updateXCApp_prompt_dialog.dismiss();

                }
            }
        }

        /**
         * Only the end of the countdown matters, so ticks do nothing.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    // 卸载结果回调
    class Uninstall_installedApp extends IPackageDeleteObserver.Stub
    {
        /**
         * Neither argument is kept; the observer holds no state.
         */
        public Uninstall_installedApp(Context context, String pkgName)
        {
        }

        @Override
        public void packageDeleted(String packageName, int returnCode)
                throws RemoteException {
            // 返回码 1 表示卸载成功
            packageDeleted(returnCode == 1);
        }

        /**
         * A failed uninstall is ignored; only success is logged.
         */
        public void packageDeleted(boolean succeeded) throws RemoteException {
            if (succeeded) {
                Log.e("AlreadyLoadAppActivity", "uninstall succeed");
            }
        }
    }
}
