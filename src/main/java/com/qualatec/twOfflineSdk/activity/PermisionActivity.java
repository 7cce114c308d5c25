/*
 * Gates game start behind a privacy agreement and a runtime permission request, then starts the
 * entry activity named in the manifest meta-data "launchActivity". onCreate first drops duplicate
 * launches, records whether the caller passed one particular source package, and then either shows
 * the agreement dialog or goes straight to startPermiss. On Android 6.0 and later startPermiss
 * asks through PermissionManager, and the result callbacks and the settings round trip all end in
 * jumpToLaunchActivity. A stored GrantedState of "1" marks that necessary permissions were once
 * found missing, so later starts launch the game without asking again.
 */
package com.qualatec.twOfflineSdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.callback.PrivacyAgreementCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwPrivacyAgreementDilog;

/**
 * 权限申请页面
 */
@SuppressLint("NewApi")
public class PermisionActivity extends Activity {

    /**
     * When set, the next onCreate of this activity finishes at once and clears the flag, so
     * exactly one extra launch is swallowed.
     */
    public static boolean recervedPush = false;
    /**
     * Set to false on each path where necessary permissions were found missing or the request was
     * skipped because GrantedState is "1"; nothing here sets it back to true.
     */
    public static boolean isGranted = true;//默认已经被授权
    /**
     * Storage key read by startPermiss; the value "1" is written whenever a permission result
     * leaves necessary permissions missing or arrives empty.
     */
    public static final String isGrantedState = "GrantedState";
    public static int permisionNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("permision onCreate getFlags:" + getIntent().getFlags());
        // Checked before fromIntent, so a swallowed launch neither records its source nor shows
        // any dialog.
        if (recervedPush) {
            LogUtils.i("finish2222");
            recervedPush = false;//关闭之后变量重置
            finish();
            return;
        }
        fromIntent();
        // The system sets this flag when a launch only brought an existing task forward; finishing
        // here keeps the agreement and permission flow from running a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.i("finish1");
            finish();
            return;
        } else {
            //1、隐私协议
            String isprivacyAgreeMent = Tools.getData("isPrivacyAgreement", this);
            LogUtils.i("开启隐私协议弹窗!isprivacyAgreeMent：" + isprivacyAgreeMent);
            // A null value goes to startPermiss just like "1"; only a stored value other than "1"
            // shows the agreement dialog.
            if (null != isprivacyAgreeMent && (!isprivacyAgreeMent.equals("1"))) {//不同意协议
                LogUtils.i("用户没有同意隐私协议,启动协议弹窗！");
                startPrivacyAgreementDialog();
            } else {
                LogUtils.i("用户已经同意隐私协议,启动获取权限！");
                startPermiss();
            }
        }
    }

    /**
     * 跳转到游戏启动页面
     */
    @SuppressWarnings("deprecation")
    private void jumpToLaunchActivity() {
        //解析SIM卡状态
        QualatecPayConfig.parseSimState(this);
        // NEW_TASK with CLEAR_TASK clears any existing task associated with the target activity
        // before it starts, which removes this screen when both share a task.
        String launchActivity = Tools.getMetaData("launchActivity", this);
        LogUtils.i("launchActivity:" + launchActivity);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClassName(this, launchActivity);
        startActivity(intent);
    }

    /**
     * 记录是否从vivo游戏中心启动
     */
    public void fromIntent() {
        LogUtils.i("从启动的Activity里面获取Intent");
        Intent intent = getIntent();
        if (intent != null) {
            // Writes "isgamecenter" as "1" only when the fromPackage extra equals the one package
            // name tested below; any other or missing extra writes "0", so the value is
            // overwritten on every launch that passes the recervedPush check.
            String from = intent.getStringExtra("fromPackage");
            LogUtils.i("获取来源的from：" + from);
            if (!TextUtils.isEmpty(from) && from.equals("com.vivo.game")) {
                LogUtils.i("是从游戏中心打开记录为1");
                Tools.storeData("isgamecenter", "1", PermisionActivity.this);
            } else {
                LogUtils.i("不是从游戏中心打开记录为0");
                Tools.storeData("isgamecenter", "0", PermisionActivity.this);
            }
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    public void startPrivacyAgreementDialog() {
        LogUtils.i("开启隐私协议弹窗,主线程中运行!");
        TwPrivacyAgreementDilog.getPrivacyAgreementDialog(PermisionActivity.this, new PrivacyAgreementCallback() {
            @Override
            public void isAgreement(boolean isagreement) {
                if (isagreement) {
                    LogUtils.i("同意协议，开始获取权限!cid:" + TwOfflineSDK.getChannelId());
                    // Channel "1030" first shows an explanation dialog whose only button continues
                    // to startPermiss; every other channel continues directly.
                    if (TwOfflineSDK.getChannelId().equals("1030")) {//渠道1030弹窗提示获取授权！
                        AlertDialog alertDialog = new AlertDialog.Builder(PermisionActivity.this)
                                .setTitle("授权提示")
                                .setMessage("为了更好地为您提供游戏服务，我们需要获取以下权限以便于生成您的游戏账号以及保存您的游戏进度：获取手机号及通话状态的权限。")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startPermiss();
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        startPermiss();
                    }

                } else {
                    // Declining ends the whole process, not just this screen, because
                    // System.exit(0) follows finish.
                    LogUtils.i("拒绝协议，退出游戏");
                    PermisionActivity.this.finish();
                    System.exit(0);
                }
            }
        }).showPrivacyAgreementDialog();
    }

    /**
     * 获取授权
     */
    public void startPermiss() {
        //6.0以上权限获取-------------------------------------------------------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Once GrantedState is "1" the request is skipped and the game launched directly with
            // isGranted cleared; otherwise PermissionManager asks, and the game launches when its
            // checkFinished callback fires.
            if (!Tools.getData(isGrantedState, this).equals("1")) {
                PermissionManager
                        .checkAndRequestPermissions(PermisionActivity.this, new CheckPermissionCallback() {
                            @Override
                            public void checkFinished() {
                                jumpToLaunchActivity();
                                LogUtils.i("获取权限成功跳转mainActivity,关闭PermisionActivityactivity！");
                            }
                        });
            } else {
                isGranted = false;
                jumpToLaunchActivity();
                LogUtils.i("获取权限成功跳转mainActivity,关闭PermisionActivityactivity！");
            }
        } else {
            // Before Android 6.0 permissions are granted at install time, so there is nothing to
            // request.
            LogUtils.i("跳转mainActivity,关闭PermisionActivityactivity！");
            jumpToLaunchActivity();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Channel "78" handles a granted result here and returns; any other result goes on to the
        // generic block below.
        if((TwOfflineSDK.getChannelId().equals("78"))){
            if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE && grantResults.length > 0) {
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Although the first permission was granted, hasNecessaryPMSGranted re-checks
                    // all necessary ones; if any is still missing the game launches anyway and "1"
                    // is stored, so later starts do not ask again.
                    if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                        //建议用户打开必要的权限
                        shouldShowRequestPermissionRationale(permissions[0]);
                        jumpToLaunchActivity();
                        isGranted = false;
                        Tools.storeData(isGrantedState, "1", this);
                    } else {//全部已经授权 直接进入游戏界面
                        jumpToLaunchActivity();
                    }
                    return;

                } else if ((grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                }
            }
        }

        LogUtils.i("requestCode" + requestCode + "permissions[0]" + permissions.length + "grantResults " + grantResults.length);
        // Empty arrays mean the request was interrupted (for example cancelled); that case is
        // recorded as the not-granted state and the game is launched.
        if (permissions.length > 0 && grantResults.length > 0) {
            LogUtils.i("permissions[0]" + permissions[0] + "grantResults " + grantResults[0]);
            // Mirrors the channel "78" logic: the game launches in both outcomes, and only the
            // missing-permission outcome stores "1" and clears isGranted. A different request
            // code, or an SDK below 6.0, does nothing and leaves this screen open.
            if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                        //建议用户打开必要的权限
                        shouldShowRequestPermissionRationale(permissions[0]);
                        jumpToLaunchActivity();
                        isGranted = false;
                        Tools.storeData(isGrantedState, "1", this);
                    } else {//权限已经全部授权  直接进入游戏界面
                        jumpToLaunchActivity();
                    }
                }
            }
        } else {
            LogUtils.i("jumpToLaunchActivity xxx");
            jumpToLaunchActivity();
            isGranted = false;
            Tools.storeData(isGrantedState, "1", this);
        }
    }

    /**
     * Takes permissions and request code in swapped order, so it does not override the framework
     * callback and runs only when called directly; it hands the arguments to super in the
     * framework's order. Index 0 of both arrays is read before any check, so callers must pass
     * non-empty arrays.
     */
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(String[] permission, int requestcode,
                                           int[] result) {
        super.onRequestPermissionsResult(requestcode, permission, result);
        LogUtils.i("permissions[0]" + permission[0] + "grantResults " + result[0]);
        if (requestcode == PermissionManager.REQUEST_PERMISSIONS_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                    //建议用户打开必要的权限
                    shouldShowRequestPermissionRationale(permission[0]);
                    jumpToLaunchActivity();
                    isGranted = false;
                    Tools.storeData(isGrantedState, "1", this);
                } else {//权限已经全部授权  直接进入游戏界面
                    jumpToLaunchActivity();
                }
            }
        }
    }

    /**
     * Holds the settings prompt most recently built, so onActivityResult can dismiss it once
     * permissions turn out to be granted.
     */
    private AlertDialog dialog;

    /**
     * The prompt cannot be cancelled by back or outside touch: the user either opens app settings,
     * whose return arrives in onActivityResult with code 123, or taps cancel, which finishes this
     * screen and launches the game without the permissions.
     */
    @SuppressLint("NewApi")
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(PermisionActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
                        LogUtils.i("获取权限失败,关闭权限界面,进入游戏-----------！");
                        PermisionActivity.this.finish();
                        jumpToLaunchActivity();
                    }
                }).setCancelable(false).show();
    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        // Opens the system details page for this package; 123 is the request code onActivityResult
        // matches.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from settings the necessary permissions are checked again; if still missing
        // the prompt is rebuilt, so the loop repeats until they are granted or the user cancels.
        // Below Android 6.0 nothing happens and this screen stays open.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (!PermissionManager.hasNecessaryPMSGranted(PermisionActivity.this)) {
                    // 用户没有允许，应该提示用户继续去应用设置界面手动开启权限
                    LogUtils.i("提示用户应该去应用设置界面手动开启权限");
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(PermisionActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    // finish only schedules the close, so jumpToLaunchActivity still runs from
                    // this instance afterwards.
                    PermisionActivity.this.finish();
                    jumpToLaunchActivity();
                }
            }
        }
    }

}
