/*
 * Coordinates launcher self-update checks and their dialogs through one process-wide instance.
 * Automatic checks go through onCheckRequested and checkIfDue, which throttle by a persisted
 * last-check time and a call counter. Manual checks call checkUpdate directly with an Activity
 * context. checkUpdate sends an UpdateController request whose UpdateResultListener reports back,
 * and UpdateHandler runs the download, install and toast steps on the handler's thread. The three
 * dialog fields are created lazily, shared with the listeners and runnables in this package, and
 * released by dismissAll.
 */
package com.android.launcher.download.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.launcher.net.NetworkUtil;
import com.android.launcher.proto.UpdateInfo;
import com.android.launcher.net.request.UpdateController;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.MessageDialog;
import com.dalnovex.launcher.util.LauncherPrefs;

public class UpdateChecker {
    // 升级检测间隔
    static final long CHECK_PERIOD = 60 * 1000;

    static final String TAG = UpdateChecker.class.getName();

    /**
     * getInstance creates the singleton lazily on first use. The constructor stays public, and
     * each instance reads the stored time on its own.
     */
    private static UpdateChecker instance = null;

    private MessageDialog mSelfUpdateDialog;

    private MessageDialog mDownloadDialog;

    /**
     * Package-private so that LoadingRunnable can create and show it and dismissLoading can clear
     * it. It is null whenever no loading dialog is held.
     */
    LoadingDialog mRequestDialog;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * checker. Messages 0x20, 0x21 and 0x22 are handled in UpdateHandler.
     */
    final Handler mHandler = new UpdateHandler(this);

    /** 最后一次检测升级的时间 */
    long mLastCheckTime = 0;
    /** 重试次数 */
    int mRetryCount = 0;

    public UpdateChecker() {
        // Starting from the persisted time lets the throttle in checkIfDue carry over a process
        // restart.
        mLastCheckTime = UpdateChecker.readLastCheckTime();
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public static long readLastCheckTime() {
        LauncherApplication launcherApp = LauncherApplication.getInstance();
        // Returns 0 when the application object is not yet available or nothing was stored. With
        // 0, the first checkIfDue sees the interval as long past.
        if (launcherApp != null) {
            return launcherApp.getSharedPreferences("LastCheckTime",
                    Context.MODE_PRIVATE)
                    .getLong("key_check_upate_time", 0);
        }
        return 0;
    }

    public static void saveLastCheckTime(long lastCheckTime) {
        LauncherApplication launcherApp = LauncherApplication.getInstance();
        if (launcherApp != null) {
            SharedPreferences.Editor editor = launcherApp.getSharedPreferences(
                    "LastCheckTime", Context.MODE_PRIVATE).edit();
            editor.putLong("key_check_upate_time", lastCheckTime);
            // commit writes synchronously, so the time is stored before the method returns.
            editor.commit();
        }
    }

    /**
     * <p>
     * Description: Begin check try. 每访问一次, 增加一次计数, 计数为5的倍数且距上次检测超过间隔时才触发升级
     * </p>
     */
    public void onCheckRequested() {
        // Example: starting from 0, calls one to four raise the count to 1 through 4 and send
        // nothing. The fifth call reaches 5, and checkIfDue may then fire. Only a successful reply
        // resets the count to 0, in UpdateResultListener.
        mRetryCount++;
        checkIfDue();
    }

    /**
     * <p>
     * Description: Dismiss the loading dialog. 销毁加载对话框
     * </p>
     */
    final void dismissLoading() {
        // Nulling the field makes LoadingRunnable build a fresh dialog with the current context on
        // the next manual check. A dialog that exists but is not showing is kept.
        if (mRequestDialog != null && mRequestDialog.isShowing()) {
            mRequestDialog.dismiss();
            mRequestDialog = null;
        }
    }

    public void checkIfDue() {
        long now = System.currentTimeMillis();
        Log.d(TAG, "current = " + now + " mLastCheckTime = " + mLastCheckTime);
        // A stored time later than now blocks checks until the clock passes it. Example: last
        // check at 1,000,000 and now 1,070,000 gives 70,000 > 60,000, so a check runs if
        // mRetryCount is a multiple of 5.
        if (now > mLastCheckTime && now - mLastCheckTime > CHECK_PERIOD
                && mRetryCount % 5 == 0) {
            // Automatic checks pass a null context. checkUpdate only reads the context when
            // isManual is true.
            checkUpdate(false, null);
        }
    }

    public void checkUpdate(boolean isManual, Context context) {
        // 创建请求对象
        UpdateController request = new UpdateController(
                new UpdateResultListener(this, isManual, context));
        Context app = LauncherApplication.getInstance();
        // Availability is tested on the application context rather than the caller's, which lets
        // automatic checks with a null context work.
        if (!NetworkUtil.isNetworkAvailable(app)) {
            // 网络错误
            if (isManual) {
                // Only manual checks report the missing network. Automatic ones return quietly and
                // change neither mLastCheckTime nor mRetryCount, so a later due call tries again.
                Toast.makeText(context,
                        context.getResources().getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // 显示加载动画
            if (isManual) {
                // The request is sent from LoadingRunnable only after the dialog is shown on the
                // handler's thread, which keeps showing and sending in that order.
                mHandler.post(new LoadingRunnable(this, context, request));
            } else {
                request.send();
            }
        }
        Log.e(TAG, "sendCheckUpdate");
    }

    /**
     * A single dialog is reused, and it keeps the context it was first built with even if a later
     * call passes another. While it is showing, the new title, text and updateInfo are ignored.
     */
    public void showUpdateDialog(final String title, final String desc, final UpdateInfo updateInfo, Context context) {
        if (mDownloadDialog == null) {
            mDownloadDialog = new MessageDialog(context,
                    Gravity.CENTER, true);
        }
        Log.d("showUpdateDialog", " context = "+context);
        if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.setTitle(title);
            mDownloadDialog.setCanceledOnTouchOutside(false);
            mDownloadDialog.setMessage(desc);
            // The buttons are set again on each show, so the confirm listener always captures the
            // updateInfo of this call.
            mDownloadDialog.setConfirmButton(R.string.update_now,
                    new StartDownloadListener(updateInfo, this));
            mDownloadDialog.setCancelButton(R.string.update_no,
                    new UpdateCancelListener(this));
            if(context instanceof Activity && !((Activity)context).isFinishing()) {
                mDownloadDialog.show();
            } else {
                Log.d(TAG, "context = " + context +" activity is finish !");
            }
        } else {
            Log.d(TAG, "showUpdateDialog is showing");
        }
    }

    public void showSelfUpdateDialog(final String path,
                                     final String prompt,
                                     final String sDesc,
                                     final Context context) {
        // Only a finishing Activity is rejected here. A non-Activity context passes this check and
        // can build the dialog, but show is skipped below.
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            Log.d("showUpdateDialog", "Activity isFinishing context = " + context);
            return;
        }
        if (mSelfUpdateDialog == null) {
            mSelfUpdateDialog = new MessageDialog(context,
                    Gravity.LEFT, true);
        }
        if (!mSelfUpdateDialog.isShowing()) {
            // A stored flag gates the dialog. It is cleared before showing, so each time the flag
            // is set to true the dialog appears at most once.
            boolean show = LauncherPrefs.isDialogShown();
            if (show) {
                LauncherPrefs.setDialogShown(false);
                mSelfUpdateDialog.setTitle(R.string.title_selfupdate);

                mSelfUpdateDialog.setCanceledOnTouchOutside(false);
                // The second entry of the stored launcher version is a '#'-separated record. Field
                // 2 is the fallback message, and field 3 is the fallback APK path used by
                // DownloadClickListener.
                String savedUpdate = LauncherPrefs.getLauncherVersion()[1];

                Log.d(TAG, "string = " + savedUpdate
                        + " message = " + savedUpdate.split("#")[2]
                        + " string filePath = " + savedUpdate.split("#")[3]
                        + " sDesc = " + sDesc);

                // The description from the download result wins. The stored text is used only when
                // sDesc is null.
                mSelfUpdateDialog.setMessage(sDesc == null?savedUpdate
                        .split("#")[2]: sDesc);
                mSelfUpdateDialog.setConfirmButton(R.string.update_now,
                        new DownloadClickListener(path, savedUpdate, this));
                mSelfUpdateDialog.setCancelButton(R.string.update_no,
                        new SelfUpdateCancelListener(this));
                if(context instanceof Activity && !((Activity)context).isFinishing()) {
                    mSelfUpdateDialog.show();
                } else {
                    Log.d(TAG, "context = " + context +" activity is finish !");
                }
            }
        }
    }

    /**
     * Unlike dismissLoading, this drops every non-null dialog even if it is not showing, so the
     * next show rebuilds it with the context given then.
     */
    public void dismissAll() {
        if (mDownloadDialog != null) {
            if (mDownloadDialog.isShowing()) {
                mDownloadDialog.dismiss();
            }
            mDownloadDialog = null;
        }
        if (mSelfUpdateDialog != null) {
            if (mSelfUpdateDialog.isShowing()) {
                mSelfUpdateDialog.dismiss();
            }
            mSelfUpdateDialog = null;
        }
        if (mRequestDialog != null) {
            if (mRequestDialog.isShowing()) {
                mRequestDialog.dismiss();
            }
            mRequestDialog = null;
        }
    }
}
