/*
 * Fetches a small-app package for one app id into the engine cache, optionally decrypts it, unzips
 * it, and records where it landed. A local copy is reused when its entrance.json version matches
 * the request. loadJM saves the request and calls load. load refreshes the saved local record from
 * disk, checks it with checkNeedDownloadOrUpdate, and then either returns the cached
 * LocalPackageBean or calls doDownLoadSmallApp. A download first moves the existing app folder to
 * a sibling backup folder and puts it back if the download or unpacking fails. The oldPath and
 * newFilePath fields pass these two folders between the backup and restore steps.
 */
package com.fennovel.webengine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.CodeRunTimeUtils;
import com.fennovel.circle.commonlib.net.COKHttpCommUtils;
import com.fennovel.circle.commonlib.net.utils.BeanUtils;
import com.fennovel.circle.commonlib.retrofit.net.utils.FileUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.webengine.bean.ConfigBean;
import com.fennovel.webengine.bean.DownLoadSmallAppBean;
import com.fennovel.webengine.bean.JMPackageDownlodBean;
import com.fennovel.webengine.bean.LocalPackageBean;
import com.fennovel.webengine.util.encryp.AESUtil;
import com.fennovel.webengine.util.encryp.RSAUtil;
import com.fennovel.webengine.util.file.FFileUtil;
import com.fennovel.webengine.util.file.FZipUtils;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class JmSmallAppEngine {
    /**
     * Relative folder under the engine cache dir; the app id is appended to it, giving one folder
     * per app.
     */
    private static final String JMSmallAppLocalBasePath = "/JMSmallApp/smallapp/";
    private static final String TAG = "JmSmallAppEngine";
    /**
     * Created once by getInstance; its context is the one passed on the first call.
     */
    private static JmSmallAppEngine instance;
    private Context mContext;
    /**
     * The most recent request from loadJM; cancelDownload reads its URL.
     */
    private DownLoadSmallAppBean downLoadSmallAppBean;
    private String keyPackge;
    /**
     * App folder with a trailing slash. backupsFile derives the backup folder from this field
     * rather than from its parameter, so it must be set first.
     */
    private String oldPath;
    /**
     * Backup folder path set by backupsFile and read by reductionBackupsFile, e.g.
     * ".../smallapp/abc/" becomes ".../smallapp/abcbackups/".
     */
    private String newFilePath;

    private JmSmallAppEngine() {
    }

    private JmSmallAppEngine(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument, so every
     * operation uses the context from the first call.
     */
    public static JmSmallAppEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (JmSmallAppEngine.class) {
                if (instance == null) {
                    instance = new JmSmallAppEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets the run timer and saves the request as JSON under the fixed preference key
     * "downLoadSmallAppBean" before any disk or network work starts. needDecrypt is passed through
     * unchanged to the unpack step.
     */
    public void loadJM(DownLoadSmallAppBean downLoadSmallAppBean, boolean needDecrypt, final ResponseCallback downloadCallback) {
        this.downLoadSmallAppBean = downLoadSmallAppBean;
        CodeRunTimeUtils.getInstances().setCodeStartRunTime();
        SharedPreferenceUtil.getInstance(mContext).putString("downLoadSmallAppBean", BeanUtils.getInstance().beanToJson(downLoadSmallAppBean));
        load(downLoadSmallAppBean, needDecrypt, downloadCallback);
    }


    /**
     * Rebuilds the saved record for this app from what is on disk, so the version check in load
     * compares against the files that actually exist rather than an older saved record. It
     * searches the app folder for entrance.json; the result is used as a folder, since
     * "/entrance.json" is appended to read it. If nothing is found, the saved record is left as it
     * was.
     */
    private void getLocalJmConfigInfo(DownLoadSmallAppBean downLoadSmallAppBean) {
        String phoneBasePath = FFileUtil.getEngineCacheDir(mContext, JMSmallAppLocalBasePath + downLoadSmallAppBean.mAppId);
        String fileName = FFileUtil.getFileShortName(downLoadSmallAppBean.mDownUrl);
        // Joins folder and file name with exactly one slash whether or not the cache path already
        // ends in one.
        String filePath = phoneBasePath.endsWith("/") ? (phoneBasePath + fileName) : (phoneBasePath + "/" + fileName);
        LocalPackageBean localPackageBean = new LocalPackageBean();
        localPackageBean.deviceId = downLoadSmallAppBean.mAppId;
        localPackageBean.localZipPath = filePath;
        localPackageBean.localParentPath = phoneBasePath;
        String unzipPath = FileUtils.searchFile(localPackageBean.localParentPath, "entrance.json");
        if (!TextUtils.isEmpty(unzipPath)) {
            localPackageBean.localUnZipPath = unzipPath;
            String jsonConfig = FFileUtil.readFile(localPackageBean.localUnZipPath + "/entrance.json");
            Gson gson = new Gson();
            localPackageBean.configBean = gson.fromJson(jsonConfig, ConfigBean.class);
            SharedPreferenceUtil.getInstance(mContext).putString(localPackageBean.deviceId, BeanUtils.getInstance().beanToJson(localPackageBean));
        }
    }

    private void load(DownLoadSmallAppBean downLoadSmallAppBean, boolean needDecrypt, final ResponseCallback downloadCallback) {
        // Must run before checkNeedDownloadOrUpdate, which reads the preference entry this call
        // may overwrite.
        getLocalJmConfigInfo(downLoadSmallAppBean);
        JMPackageDownlodBean jmPackageDownlodBean = new JMPackageDownlodBean();
        jmPackageDownlodBean.deviceId = downLoadSmallAppBean.mAppId;
        this.keyPackge = downLoadSmallAppBean.mAppId;
        // Index 1 is true when the local version matches, and index 2 is true when an entry file
        // exists; only these two decide the branch below.
        boolean[] ret = checkNeedDownloadOrUpdate(mContext, downLoadSmallAppBean.mAppId, downLoadSmallAppBean);
        try {
            // Puts a .nomedia marker in the shared JMSmallApp folder, which tells Android media
            // scanners to skip it. Any failure here is only printed, and loading continues.
            String hidePath = FFileUtil.getEngineCacheDir(mContext, "/JMSmallApp/");
            File file = new File(hidePath, ".nomedia");
            if (!file.exists()) {
                file.createNewFile();
                Log.d("jmdebug", "load: 没有隐藏文件" + hidePath);
            } else {
                Log.d("jmdebug", "load: 本来就有隐藏文件" + hidePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Downloads when the entry file is missing or the version differs. For example, local
        // version "1.2" against release "1.3" and test "1.4" gives a false index 1, so the package
        // is downloaded.
        if (!ret[2] || !ret[1]) {
            //需要下载小程序
            if (downloadCallback != null) {
                downloadCallback.needDownload(true);
            }
            Log.e(TAG, "小程序包下载:" + downLoadSmallAppBean.toString());
            doDownLoadSmallApp(downLoadSmallAppBean, false, needDecrypt, downloadCallback);
        } else {
            //已有小程序,获取本地已有小程序包
            String pkgJson = SharedPreferenceUtil.getInstance(mContext).getString(downLoadSmallAppBean.mAppId, "");
            TypeToken<LocalPackageBean> popInfoToken = new TypeToken<LocalPackageBean>() {
            };
            LocalPackageBean localPackageBean = (LocalPackageBean) BeanUtils.getInstance().getBean(pkgJson, popInfoToken);
            if (downloadCallback != null) {
                downloadCallback.needDownload(false);
            }
            CodeRunTimeUtils.getInstances().printCodeRunTime("小程序版本一直,不需要下载");
            Log.e(TAG, "本地存在小程序包,且版本一致,不需要下载:" + localPackageBean.toString());
            if (downloadCallback != null) {
                downloadCallback.onDecompressionSuccess(localPackageBean);
            }
        }
    }


    private void doDownLoadSmallApp(DownLoadSmallAppBean downLoadSmallAppBean, boolean isReLoad, boolean needDecrypt, final ResponseCallback downloadCallback) {
        COKHttpCommUtils cokHttpCommUtils = COKHttpCommUtils.getInstance();
        String phoneBasePath = FFileUtil.getEngineCacheDir(mContext, JMSmallAppLocalBasePath + downLoadSmallAppBean.mAppId);
        String fileName = FFileUtil.getFileShortName(downLoadSmallAppBean.mDownUrl);
        String filePath = phoneBasePath.endsWith("/") ? (phoneBasePath + fileName) : (phoneBasePath + "/" + fileName);
        //下载前先备份原来的小程序目录
        oldPath = phoneBasePath.endsWith("/") ? phoneBasePath : (phoneBasePath + "/");
        // After this call the existing app folder has been renamed away, so the download writes
        // into an emptied location.
        backupsFile(phoneBasePath);
        // Copies the fields into finals so that the restore and delete steps in the callbacks act
        // on this download's folders, even if another call overwrites oldPath or newFilePath
        // meanwhile.
        final String restorePath = oldPath;
        final String backupPath = newFilePath;
        LocalPackageBean localPackageBean = new LocalPackageBean();
        localPackageBean.deviceId = downLoadSmallAppBean.mAppId;
        localPackageBean.localZipPath = filePath;
        localPackageBean.localParentPath = phoneBasePath;
        cokHttpCommUtils.doDownloadFile(downLoadSmallAppBean.mDownUrl, phoneBasePath, fileName, new COKHttpCommUtils.ResponseCallback() {
            @Override
            public void onStart(String message) {
                CodeRunTimeUtils.getInstances().setCodeStartRunTime();
                Log.e(TAG, "小程序包开始下载");
            }

            @Override
            public void onSuccess(Response<File> response) {
                Log.e(TAG, "小程序包下载成功");
                CodeRunTimeUtils.getInstances().printCodeRunTime("小程序包下载成功");
                // Decryption, unzipping and config parsing run on the io scheduler, and the result
                // is delivered on the main thread. An exception thrown inside subscribe reaches
                // the observer's onError, which restores the backup.
                Observable.create(new ObservableOnSubscribe<LocalPackageBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<LocalPackageBean> e) throws Exception {
                        // This callback fires on the io thread, not the main thread.
                        if (downloadCallback != null) {
                            downloadCallback.onDownloadSuccess();
                        }
                        CodeRunTimeUtils.getInstances().setCodeStartRunTime();
                        //需解密
                        if (needDecrypt && !downLoadSmallAppBean.isSuperSmall) {
                            CodeRunTimeUtils.getInstances().setCodeStartTimeBlock();
                            String savePath = phoneBasePath + "/temp_" + fileName;
                            FFileUtil.renameFile(filePath, savePath);
                            CodeRunTimeUtils.getInstances().printCodeRunTimeBlock("小程序包解密renameFile");
                            CodeRunTimeUtils.getInstances().setCodeStartTimeBlock();
                            String aesKeyDec = RSAUtil.privKeyDec(downLoadSmallAppBean.mAesKey);
                            CodeRunTimeUtils.getInstances().printCodeRunTimeBlock("小程序包解密privKeyDec");
                            CodeRunTimeUtils.getInstances().setCodeStartTimeBlock();
                            InputStream inputStream = AESUtil.AESDecrypt(aesKeyDec, FFileUtil.file2Inp(savePath));
                            CodeRunTimeUtils.getInstances().printCodeRunTimeBlock("小程序包解密AESDecrypt");
                            CodeRunTimeUtils.getInstances().setCodeStartTimeBlock();
                            FFileUtil.saveFile(inputStream, filePath);
                            FFileUtil.delFile(savePath);
                            CodeRunTimeUtils.getInstances().printCodeRunTimeBlock("小程序包保存以及删除未解密文件");
                        }
                        CodeRunTimeUtils.getInstances().setCodeStartTimeBlock();
                        // Extracts into the app folder itself. The returned list is used below to
                        // find the archive's top-level entry.
                        List<File> fileList = FZipUtils.unzipFile(filePath, phoneBasePath + "/");
                        CodeRunTimeUtils.getInstances().printCodeRunTimeBlock("小程序包文件解压");
                        String subFileName = "";
                        // Finds the path segment right after the app folder in the first extracted
                        // file that lies deeper than that folder. For example, if the app folder
                        // splits into 8 segments and a file path ends ".../abc/dist/index.html",
                        // segment 8 is "dist". If the list is empty, the name stays "".
                        for (int i = 0; i < fileList.size(); i++) {
                            File file = fileList.get(i);
                            String path = file.getPath();
                            if (path.contains("/")) {
                                int basePathLength = phoneBasePath.split("/").length;
                                String[] subPath = path.split("/");
                                if (subPath.length > basePathLength) {
                                    subFileName = subPath[basePathLength];
                                    break;
                                }
                            }
                        }
                        // Treats the archive as having no wrapper folder when its top entry is an
                        // html file or entrance.json sits directly in the app folder. Otherwise
                        // the unzip root is the wrapper folder found above.
                        if (subFileName.contains(".html") || FFileUtil.exists(phoneBasePath + "/entrance.json")) {
                            //压缩包没有文件夹
                            localPackageBean.localUnZipPath = phoneBasePath;
                        } else {
                            localPackageBean.localUnZipPath = phoneBasePath + "/" + subFileName;
                        }
                        String jsonConfig = FFileUtil.readFile(localPackageBean.localUnZipPath + "/entrance.json");
                        Gson gson = new Gson();
                        localPackageBean.configBean = gson.fromJson(jsonConfig, ConfigBean.class);
                        // Saves the record under the app id; checkNeedDownloadOrUpdate reads this
                        // entry on the next load.
                        SharedPreferenceUtil.getInstance(mContext).putString(localPackageBean.deviceId, BeanUtils.getInstance().beanToJson(localPackageBean));
                        Log.e(TAG, "小程序包读取配置文件:" + (localPackageBean.configBean == null ? "" : localPackageBean.configBean.toString()));
                        // The backup is deleted only after the package has been unpacked and its
                        // config parsed. Any failure before this point leaves the backup in place
                        // for onError to restore.
                        boolean isDelete = FFileUtil.deleteFileAndDir(backupPath);
                        if (isDelete) {
                            Log.d(TAG, "backupsFile: 下载成功删除之前的备份文件");
                        }
                        CodeRunTimeUtils.getInstances().printCodeRunTime("小程序包准备完毕");
                        e.onNext(localPackageBean);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<LocalPackageBean>() {
                            private Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(LocalPackageBean localPackageBean) {
                                if (downloadCallback != null) {
                                    downloadCallback.onDecompressionSuccess(localPackageBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "小程序包解压缩或者解密失败:" + e.getMessage());
                                restoreBackup(restorePath, backupPath);
                                if (downloadCallback != null) {
                                    downloadCallback.onError(e.getMessage(), 200);
                                }
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            }
                        });
            }

            @Override
            public void onError(Response<File> response) {
                Log.e(TAG, "小程序包下载异常:" + response.message() + "     code:" + response.code());
                restoreBackup(restorePath, backupPath);
                if (downloadCallback != null) {
                    downloadCallback.onError(response.message(), response.code());
                }
            }

            @Override
            public void onProgressChanged(Progress progress) {
                Log.e(TAG, "小程序包下载进度:" + progress);
                if (downloadCallback != null) {
                    downloadCallback.onProgressChanged(progress);
                }
            }
        });
    }

    /**
     * Cancels by the URL of the last request given to loadJM. It does nothing if loadJM was never
     * called.
     */
    public void cancelDownload() {
        if (downLoadSmallAppBean != null) {
            COKHttpCommUtils.getInstance().cancelDownload(downLoadSmallAppBean.mDownUrl);
        }
    }


    //检查是否需要下载或更新小程序包
    private boolean[] checkNeedDownloadOrUpdate(Context context, String key, DownLoadSmallAppBean cdnDownLoadSmallAppBean) {
        boolean[] ret = new boolean[3];
        String pkgJson = SharedPreferenceUtil.getInstance(context).getString(key, "");
        if (!"".equals(pkgJson)) {
            TypeToken<LocalPackageBean> localPackageToken = new TypeToken<LocalPackageBean>() {
            };
            LocalPackageBean localPackageBean = (LocalPackageBean) BeanUtils.getInstance().getBean(pkgJson, localPackageToken);
            //检查解压目录下是否有 .android.jsbundle 文件
            boolean isHaveIndexJsBundle = false;
            // A missing record or empty unzip path counts as having no jsbundle. Only direct
            // children of the unzip folder are scanned for a name ending in ".android.jsbundle".
            if (localPackageBean == null || TextUtils.isEmpty(localPackageBean.localUnZipPath)) {
                //资源本来就不存在
                isHaveIndexJsBundle = false;
            } else {
                String unZipPath = localPackageBean.localUnZipPath;
                File parentFile = new File(unZipPath);
                if (parentFile.exists()) {
                    File[] files = parentFile.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            String path = files[i].getAbsolutePath();
                            if (path.endsWith(".android.jsbundle")) {
                                isHaveIndexJsBundle = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (localPackageBean != null) {
                // A package is usable when index.html exists in its unzip folder or a jsbundle
                // file was found. Only then is the version compared.
                if (FFileUtil.exists(localPackageBean.localUnZipPath + "/index.html") ||
                        isHaveIndexJsBundle
                        //是否已经存在小程序包
                ) {
                    //文件包正确
                    ret[0] = false;
                    ret[2] = true;
                    //文件包是否最新
                    if (localPackageBean.configBean != null && !TextUtils.isEmpty(localPackageBean.configBean.versions) && (localPackageBean.configBean.versions.equals(cdnDownLoadSmallAppBean.mReleaseVersion) || localPackageBean.configBean.versions.equals(cdnDownLoadSmallAppBean.mTestVersion))) {
                        //文件包版本一致
                        ret[1] = true;
                        Log.d(TAG, "checkNeedDownloadOrUpdate:当前版本存在,不需要下载");
                    } else {
                        //文件包版本不一致
                        ret[1] = false;
                    }
                    if (localPackageBean.configBean != null) {
                        Log.d(TAG, "checkNeedDownloadOrUpdate:本地版本号:" + localPackageBean.configBean.versions);
                    }
                    if (cdnDownLoadSmallAppBean != null) {
                        Log.d(TAG, "checkNeedDownloadOrUpdate:" +
                                        "网络版本号:mReleaseVersion:" + cdnDownLoadSmallAppBean.mReleaseVersion +
                                        "\n "
                                        + "网络版本号:mTestVersion:" + cdnDownLoadSmallAppBean.mTestVersion
                        );
                    }
                } else {
                    //文件包错误
                    ret[0] = true;
                }
            } else {
                //文件包错误
                ret[0] = true;
            }
        } else {
            //文件包错误
            ret[0] = true;
        }

        return ret;
    }

    /*
     * 备份文件
     * @param localPath  要备份的文件路径(不能包含文件名)
     * */
    private void backupsFile(String localPath) {
        if (localPath == null) {
            return;
        }
        try {
            //先备份本地文件夹----重命名一份
            newFilePath = oldPath.substring(0, oldPath.length() - 1) + "backups/";
            Log.d(TAG, "backupsFile: 准备备份" + oldPath);
            Log.d(TAG, "backupsFile: 备份路径" + newFilePath);
            File file1 = new File(oldPath);
            if (file1.exists()) {
                boolean isDelete = FFileUtil.deleteFileAndDir(newFilePath);
                if (isDelete) {
                    Log.d(TAG, "backupsFile: 备份前先删除之前的同名备份" + newFilePath);
                }
                //重命名一份后备份
                FFileUtil.renameDir(file1, new File(newFilePath));
                Log.d(TAG, "backupsFile: 备份成功");
                //本地包备份成功了就删除本地包了
                FFileUtil.deleteFileAndDir(oldPath);
                FFileUtil.deleteNullFileDirectory(new File(oldPath));
                Log.d(TAG, "backupsFile: 删除原来文件夹");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "backupsFile: 备份失败");
        }


    }

    /**
     * Writes the captured paths back into the fields, because reductionBackupsFile reads oldPath
     * and newFilePath rather than taking parameters.
     */
    private void restoreBackup(String restorePath, String backupPath) {
        oldPath = restorePath;
        newFilePath = backupPath;
        reductionBackupsFile();
    }

    //恢复备份的文件
    private void reductionBackupsFile() {
        try {
            File file1 = new File(newFilePath);
            if (file1.exists()) {
                //本地存在备份文件------操作开始还原备份文件
                File oldFile1 = new File(oldPath);
                if (oldFile1.exists()) {
                    //本地存在小程序删除
                    FFileUtil.deleteFileAndDir(oldPath);
                }
                //将备份重命名回原来的目录
                FFileUtil.renameDir(file1, oldFile1);
                Log.d(TAG, "backupsFile: 还原备份成功");
                FFileUtil.deleteFileAndDir(newFilePath);
                Log.d(TAG, "backupsFile: 删除原来的备份");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * load calls needDownload first. A cache hit then calls onDecompressionSuccess at once. A
     * download calls onProgressChanged, then onDownloadSuccess on the io thread, then either
     * onDecompressionSuccess on the main thread or onError.
     */
    public interface ResponseCallback {
        void needDownload(boolean needDownLoad);

        void onDownloadStart(String message);

        void onDownloadSuccess();

        void onProgressChanged(Progress progress);

        void onDecompressionSuccess(LocalPackageBean localPackageBean);

        void onError(String message, int code);
    }

}
