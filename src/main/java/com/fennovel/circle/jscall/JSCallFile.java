package com.fennovel.circle.jscall;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.jscall.imp.JSCallFileImp;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.fileedit.bean.FileDeleteRecvJs;
import com.fennovel.circle.permission.PermissionErrorCode;
import com.fennovel.circle.rn.JMRNEngineManager;
import com.fennovel.circle.rn.MainRNActivity;
import com.fennovel.circle.rn.TestRNActivity;
import com.fennovel.circle.rn.bean.FromJSBean;
import com.fennovel.circle.rn.bean.JsonFileInfo;
import com.fennovel.circle.rn.bean.callback.FileExistRecvJs;
import com.fennovel.circle.rn.bean.callback.FileListsToJs;
import com.fennovel.circle.rn.bean.callback.ToJSData;
import com.fennovel.circle.rn.utlis.FileUtils;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.webengine.util.file.FFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 文件相关的JSCall
 */
public class JSCallFile extends BaseJSCall implements JSCallFileImp {

    private final String TAG = getClass().getName();

    public JSCallFile(Activity activity, ReactContext reactContext) {
        super(activity, reactContext);
    }

    @Override
    protected void todo(String methodName, String json) {
        Log.d(TAG, "todo: "+json);
        // Names not matched here are ignored, with no reply to JavaScript.
        if (methodName.equals("jm_file.getFileList")) {
            getFileList(methodName, json);
        } else if (methodName.equals("jm_file.copy")) {
            copy(methodName, json);
        } else if (methodName.equals("jm_file.delete")) {
            delete(methodName, json);
        } else if (methodName.equals("jm_file.getSmallAppPath")) {
            getSmallAppPath(methodName, json);
        } else if (methodName.equals("jm_file.createFolder")) {
            createFolder(methodName, json);
        } else if (methodName.equals("jm_file.move")) {
            move(methodName, json);
        } else if (methodName.equals("jm_file.exist")) {
            exist(methodName, json);
        } else if (methodName.equals("jm_file.getJsonFileInfo")) {
            getJsonFileInfo(methodName, json);
        }
    }


    /**
     * 获取文件列表
     * @param json
     */
    @Override
    public void getFileList(String methodName, String json) {
        FileListsToJs result = new FileListsToJs();
        FromJSBean fileListBean = new Gson().fromJson(json, FromJSBean.class);
        // When permission is denied, the -10 error has already been sent to onFail, so the handler
        // just stops.
        if (!isHasPermission(methodName, fileListBean.onFail)) return;
        File resultFile = new File(fileListBean.filePath);
        // A path that does not exist also fails isDirectory, so missing paths and plain files both
        // get code -14 on onFail.
        if (!resultFile.isDirectory()) {
            result.code = -14;
            sendEventToJS(result, methodName, fileListBean.onFail);
        } else {
            result.files = FileUtils.getFileList(fileListBean.filePath);
            sendEventToJS(result, methodName, fileListBean.onSuccess);
        }
        Log.d(TAG, "getFileList: " + fileListBean.filePath + "   :" + result.code);
    }

    /**
     * 复制文件
     * @param json {
     *          srcFilePath:"",
     *          dstFilePath:"",
     *          onSuccess:"",
     *          onFail:""
     * }
     */
    @Override
    public void copy(String methodName, String json) {
        FromJSBean fileCopyBean = new Gson().fromJson(json, FromJSBean.class);
        if (!isHasPermission(methodName, fileCopyBean.onFail)) return;
        // Replies to onSuccess with empty data once copyFile returns; this method sends nothing to
        // onFail itself.
        FileUtils.copyFile(fileCopyBean.srcFilePath, fileCopyBean.dstFilePath);
        sendEventToJS("", methodName, fileCopyBean.onSuccess);
    }

    /**
     * 删除文件
     * jm_file.delete({
     *     filePath: 'properties',
     *     onSuccess:'fileListsSuccess',
     *     onFail:'fileListsFail',
     * });
     */
    @Override
    public void delete(String methodName, String json) {
        FileDeleteRecvJs fileDeleteBean = CommonUtil.jsonToBean(json, new TypeToken<FileDeleteRecvJs>() {
        });

        if (!isHasPermission(methodName, fileDeleteBean.onFail)) {
            return;
        }
        boolean result = false;
        if (fileDeleteBean.getFilePath() != null) {
            if (fileDeleteBean.getFilePath().contains("file:///")) {
                fileDeleteBean.setFilePath(fileDeleteBean.getFilePath().replace("file:///", ""));
            }
            String[] filePath = fileDeleteBean.getFilePath().split(",");
            for (int i = 0; i < filePath.length; i++) {
                // Each file is deleted even after an earlier failure, and result stays true only
                // if every deletion succeeded. For a,b where b fails, the second pass yields
                // false.
                result = com.fennovel.circle.utils.FileUtils.deleteFile(filePath[i]) && (i == 0 || result);
            }
        } else {
            // When there is no single filePath string, the filePaths value is passed whole to
            // deleteFiles.
            result = com.fennovel.circle.utils.FileUtils.deleteFiles(fileDeleteBean.getFilePaths());
        }

        // Both outcomes carry code 0, so success or failure shows only in which callback fires.
        // onComplete follows if the request named one.
        if (result) {
            callJsParam(fileDeleteBean, new JsCallResult<>(0, "", "删除成功"), true, true);
        } else {
            callJsParam(fileDeleteBean, new JsCallResult<>(0, "", "删除失败"), false, true);
        }
    }

    /**
     * 获取小程序下载目录
     */
    @Override
    public void getSmallAppPath(String methodName, String json) {
        FromJSBean getSmallAppPathBean = new Gson().fromJson(json, FromJSBean.class);
        if (!isHasPermission(methodName, getSmallAppPathBean.onFail)) return;
        ToJSData smallAppPath = new ToJSData();
        // The path is the static root directory held by JMRNEngineManager, returned in a ToJSData
        // under filePath.
        smallAppPath.filePath = JMRNEngineManager.mSmallRootDirPath;
        sendEventToJS(smallAppPath, methodName, getSmallAppPathBean.onSuccess);
    }

    /**
     * 创建文件夹
     *
     * 入参
     *   filePath：文件夹路径
     *   onSuccess 成功回调
     *   onFail 失败回调
     */
    @Override
    public void createFolder(String methodName, String json) {
        FromJSBean createFolderBean = new Gson().fromJson(json, FromJSBean.class);
        if (!isHasPermission(methodName, createFolderBean.onFail)) return;
        // The boolean from createDirectory alone decides which callback receives the empty reply.
        if (FileUtils.createDirectory(createFolderBean.filePath)) {
            sendEventToJS("", methodName, createFolderBean.onSuccess);
        } else {
            sendEventToJS("", methodName, createFolderBean.onFail);
        }
    }

    /**
     * 移动文件
     * @param methodName
     * @param json 入参
     *   srcFilePath：原始路径
     *   dstFilePath：目标路径
     *   onSuccess 成功回调
     *   onFail 失败回调
     */
    @Override
    public void move(String methodName, String json) {
        FromJSBean moveBean = new Gson().fromJson(json, FromJSBean.class);
        if (!isHasPermission(methodName, moveBean.onFail)) return;
        // The move is done as a rename from srcFilePath to dstFilePath, and its boolean picks the
        // callback.
        if (FileUtils.reNameFile(moveBean.srcFilePath, moveBean.dstFilePath)) {
            sendEventToJS("", methodName, moveBean.onSuccess);
        } else {
            sendEventToJS("", methodName, moveBean.onFail);
        }
    }

    /**
     * 查询文件是否存在
     * @param methodName
     * @param json
     * { filePath: 'file://...', 'onSuccess': 'func_success', 'onFail': 'func_fail', 'onComplete': 'func_complete' }
     */
    @Override
    public void exist(String methodName, String json) {
        FileExistRecvJs fileExistBean = CommonUtil.jsonToBean(json, new TypeToken<FileExistRecvJs>() {
        });
        if (!isHasPermission(methodName, fileExistBean.onFail)) return;
        File file = new File(fileExistBean.getFilePath());
        // Both cases go to onSuccess with the request bean echoed back: code 0 means the file is
        // absent and 1 means it exists.
        if (!file.exists()) {
            fileExistBean.setCode(0);
            sendEventToJS(fileExistBean, methodName, fileExistBean.getOnSuccess());
        }else {
            fileExistBean.setCode(1);
            sendEventToJS(fileExistBean, methodName, fileExistBean.getOnSuccess());
        }
    }

    /**
     * 读取小程序目录下文件的内容
     * @param methodName
     * @param json {filePath: 相对小程序目录的文件路径}
     */
    @Override
    public void getJsonFileInfo(String methodName, String json) {
        JsonFileInfo jsonFileInfoBean = CommonUtil.jsonToBean(json, new TypeToken<JsonFileInfo>() {
        });
        // An empty filePath ends the call with no reply to either callback. No permission check is
        // made in this handler.
        if (!StringUtils.isEmpty(jsonFileInfoBean.filePath)) {
            String path;
            // The activity is cast to the test or the main React Native activity according to the
            // test flag, so it must be of that type to supply the app id.
            if (Constant.getIsRNTest()) {
                path = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/JMSmallApp/smallapp/" + ((TestRNActivity)mActivity).getAppId() + "/";
            } else {
                path = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/JMSmallApp/smallapp/" + ((MainRNActivity)mActivity).getAppId() + "/";
            }
            File target = new File(path, jsonFileInfoBean.filePath);
            // The file is read only when its canonical path lies inside the app folder. A filePath
            // such as ../other/x.json resolves outside it, gives null and so replies to onFail, as
            // a failed read also does.
            String str = isInsideDir(new File(path), target)
                    ? FFileUtil.readFile(path + jsonFileInfoBean.filePath) : null;
            if (str != null) {
                sendEventToJS(str, methodName, jsonFileInfoBean.getOnSuccess());
            } else {
                sendEventToJS("", methodName, jsonFileInfoBean.getOnFail());
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as /a/bc from matching the directory
            // /a/b. An IOException while resolving paths counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isHasPermission(String methodName, String failMethod) {
        // Any result other than 0 (PERMISSION_GRANTED) means read access is missing. The error -10
        // and its message from PermissionErrorCode then go to the given fail callback, and false
        // tells the caller to stop.
        if (PermissionChecker.checkSelfPermission(mReactContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            JsCallResult<Object> jsCallResult = new JsCallResult<>(-10, PermissionErrorCode.getInstance().getCodeMsg(-10), PermissionErrorCode.getInstance().getCodeMsg(-10));
            sendEventToJS(jsCallResult, methodName, failMethod);
            return false;
        }
        return true;
    }
}
