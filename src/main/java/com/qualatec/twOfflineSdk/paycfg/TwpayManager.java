/*
 * Downloads the pay configuration and keeps it cached on local storage, then loads the newest
 * cached copy into QualatecPayConfig. syncTwpay asks the server for the current config version,
 * and processResponse compares it with the version stored in version.txt. getTwpayFile downloads
 * and verifies a newer file and stores it. setTwPayConfig loads the cached file, and onCallBack
 * reports completion. Failed requests call their own stage again. Each stage stops after a capped
 * number of attempts and falls back to whatever is cached.
 */
package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.io.File;

public class TwpayManager {

    /**
     * Counters are compared with >, so each stage sends at most four requests: counts 0 to 3 pass
     * and are incremented, and at 4 the stage gives up.
     */
    private static int MAX_SYNC_COUNT = 3;
    private static String TWPAY_VERSION_TXT = "version.txt";
    /**
     * One directory per application id, version code and channel id. It holds version.txt and one
     * <version>.data file.
     */
    private String fileDirPath;

    /**
     * These counters are static, so all instances share them, and the shown code never resets
     * them.
     */
    private static int SYNC_TWPAY_COUNT = 0;
    private static int SYNC_TWPAY_FILE_COUNT = 0;

    private SyncTwpayCallback syncCallBack;

    public TwpayManager(SyncTwpayCallback syncCallBack) {
        this.syncCallBack = syncCallBack;
        fileDirPath = FilePath.TWPAY_Path + QualatecPayConfig.getPayConfig().getApplicationId() + File.separator
                + QualatecPayConfig.getPayConfig().getVersionCode() + File.separator + QualatecPayConfig.getPayConfig().getChannelsId();
    }

    private void onCallBack() {
        if (syncCallBack != null) {
            syncCallBack.syncFinished();
        }
    }

    public void syncTwpay() {
        LogUtils.i("syncTwpay");
        // On giving up, the cached config is loaded (if any) and the callback still fires, so
        // callers always get syncFinished.
        if (SYNC_TWPAY_COUNT > MAX_SYNC_COUNT){
            LogUtils.i("获取twpay版本号已经超过3次");
            setTwPayConfig();
            onCallBack();
            return;
        }
        SYNC_TWPAY_COUNT++;
        LogUtils.i("获取twpay版本号第：" + SYNC_TWPAY_COUNT + "次");
        HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_VERSION, "", new HttpTaskCallback() {

            @Override
            public void responseData(String response) {
                if (response != null) {
                    int newVersionCode = 0;
                    try {
                        // A body that does not parse as an integer counts as a failed attempt and
                        // triggers another version request.
                        newVersionCode = Integer.parseInt(response);
                    }catch (Exception e){
                        e.printStackTrace();
                        syncTwpay();
                        return;
                    }
                    processResponse(newVersionCode);
                } else {
                    LogUtils.i("syncTwpay responseData is null");
                    syncTwpay();
                }
            }
        });
    }

    private void processResponse(int versionCode) {
        if (versionCode > 0) {
            String versionFilePath = fileDirPath + File.separator + TWPAY_VERSION_TXT;
            File versionFile = new File(versionFilePath);
            // Without a version marker there is nothing to compare against, so the file is fetched
            // directly.
            if (!versionFile.exists()) {
                LogUtils.i("Version.txt文件不存在");
                getTwpayFile(versionCode);
                return;
            }

            int oldVersionCode = 0;
            try {
                // An unreadable or non-numeric marker leaves oldVersionCode at 0, so any positive
                // server version triggers a download.
                oldVersionCode = Integer.parseInt(FileUtil.readSDFile(versionFilePath));
            }catch (Exception e){
                e.printStackTrace();
            }

            if (oldVersionCode < versionCode) {
                getTwpayFile(versionCode);
            } else {
                LogUtils.i("没有更新的版本 " + "oldVersionCode:"+oldVersionCode+"versionCode:"+versionCode);
                setTwPayConfig();
                onCallBack();
            }
        }else {
            // A zero or negative version is treated as a failed response and retried.
            syncTwpay();
        }
    }

    public void getTwpayFile(final int versionCode) {
        LogUtils.i("getTwpayFile begin");
        if (SYNC_TWPAY_FILE_COUNT > MAX_SYNC_COUNT){
            LogUtils.i("获取twpay文件已经超过3次");
            setTwPayConfig();
            onCallBack();
            return;
        }
        SYNC_TWPAY_FILE_COUNT++;
        HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_FILE, versionCode+"", new HttpTaskCallback() {

            @Override
            public void responseData(String response) {
                if (response != null) {
                    // A response that fails verification is retried under the file counter, not
                    // the version counter.
                    if (QualatecPayConfig.verifyPayConfig(response)) {
                        String fileChildPath = fileDirPath + File.separator + versionCode + ".data";
                        String versionFilePath = fileDirPath + File.separator + TWPAY_VERSION_TXT;

                        // Clearing first leaves only the new data file and its version marker in
                        // the directory.
                        FileUtil.cleanFiles(fileDirPath);
                        FileUtil.writeSDFile(fileChildPath, response);
                        FileUtil.writeSDFile(versionFilePath, versionCode + "");

                        setTwPayConfig();
                        onCallBack();
                    } else {
                        getTwpayFile(versionCode);
                    }
                } else {
                    getTwpayFile(versionCode);
                }
            }
        });
    }

    public void setTwPayConfig() {
        LogUtils.i("twpayFilePath is " + fileDirPath);
        File filePath = new File(fileDirPath);
        if (filePath.exists()) {
            LogUtils.i("filePath is exists:" + filePath.getName());
            String[] fileNames = filePath.list();
            if (fileNames != null && fileNames.length > 0) {
                int newVersionCode = 0;
                for (int i = 0; i < fileNames.length; i++) {
                    try {
                        // The prefix before the first dot is the version. "12.data" gives 12.
                        // "version.txt" fails to parse, and a name without a dot throws on
                        // substring; both are skipped.
                        int fileVersion = Integer.parseInt(fileNames[i].substring(0, fileNames[i].indexOf(".")));
                        if (fileVersion > newVersionCode)
                            newVersionCode = fileVersion;
                    } catch (Exception e) {
                        LogUtils.i("无法转换则跳过");
                    }
                }
                // If no name parsed to a positive number, nothing is loaded and the current config
                // stays as it was.
                if (newVersionCode > 0) {
                    String json = FileUtil.readSDFile(fileDirPath + File.separator + newVersionCode + ".data");
                    if (QualatecPayConfig.parsePayConfig(json)) {
                        LogUtils.i("使用了本地存储的twpay文件");
                    }else {
                        LogUtils.w("本地存储的twpay文件不正确");
                    }
                }
            } else {
                LogUtils.w("无法转换 fileNames null");
            }
        }
    }

}
