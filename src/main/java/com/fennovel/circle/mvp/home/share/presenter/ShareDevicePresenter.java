/*
 * Runs the device-sharing flow behind ShareDeviceContract.View: it fetches the shareable devices,
 * requests a share code for the chosen ids, then hands that code to one of four channels. Network
 * calls go through RetrofitHelper on an io thread and deliver on the main thread. Each callback
 * checks isViewAttached before touching the view and closes the progress dialog shown at the
 * start. The share methods read mContext for resources, files and SDK setup, so they depend on it
 * being set until onDestroy clears it. QQ sharing is split: the presenter builds the Bundle and
 * image file, and the view makes the SDK call.
 */
package com.fennovel.circle.mvp.home.share.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.share.contract.ShareDeviceContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.BitmapUtils;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.BasePresenter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDevicePresenter extends BasePresenter<ShareDeviceContract.View> implements ShareDeviceContract.Presenter {
    /**
     * Set in the constructor and cleared in onDestroy; the activity passes itself, which
     * shareFaceBook relies on when it casts this to Activity.
     */
    private Context mContext;
    /**
     * Created once per presenter and handed to the view in shareQQ.
     */
    private Tencent mTencent;

    public ShareDevicePresenter(Context mContext) {
        this.mContext = mContext;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
    }

    /**
     * Sends an empty parameter map and passes the returned device list to the view as is; the
     * progress dialog is closed in all three callbacks, success, failure and exception.
     */
    @Override
    public void getShareDeviceList() {
        Map<String, Object> map = new HashMap<>();
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper
                .getApiService()
                .getShareDeviceList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<UserDevice>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<UserDevice>> resp) {
                        // A null response skips delivery but still falls through to close the
                        // progress dialog.
                        if (resp != null) {
                            if (isViewAttached()) {
                                getView().onShareDeviceListSuccess(resp.getData());
                            }
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The base observer handles the failure first; this override only adds
                        // closing the progress dialog.
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason exceptionReason) {
                        super.onException(exceptionReason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * Joins the ids into one comma-separated string for the deviceIds parameter, then reports the
     * returned code through onGetShareNoSuccess.
     */
    @Override
    public void getShareNo(List<String> deviceIds) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        Map<String, Object> map = new HashMap<>();
        String ids = "";
        // Every id gets a trailing comma, e.g. [a, b, c] becomes "a,b,c,".
        for (int i = 0; i < deviceIds.size(); i++) {
            ids += deviceIds.get(i) + ",";
        }
        // Drops the final comma, so "a,b,c," becomes "a,b,c"; an empty list leaves "" with no
        // comma and is sent as is.
        if (ids.lastIndexOf(",") != -1) {
            ids = ids.substring(0, ids.length() - 1);
        }
        map.put("deviceIds", ids);
        RetrofitHelper
                .getApiService()
                .getShareNo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> resp) {
                        // As in getShareDeviceList, a null response is not delivered, but progress
                        // is still closed.
                        if (resp != null) {
                            if (isViewAttached()) {
                                getView().onGetShareNoSuccess(resp.getData());
                            }
                        }
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(ExceptionReason exceptionReason) {
                        super.onException(exceptionReason);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }
                });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Only mContext is released; the share methods dereference it, so they must not run after
     * this.
     */
    @Override
    public void onDestroy() {
        mContext = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Shares a WeChat web page whose URL is the share base plus the code; both CommonUtil's check
     * and the SDK's own install check must pass, otherwise the view is told WeChat is missing.
     */
    @Override
    public void shareWX(String shareCode) {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        if (CommonUtil.checkWeiXinInstalled(mContext) && wxAPI.isWXAppInstalled()) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = Constant.URL_WX_SHARE() + shareCode;
            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            mediaMessage.title = mContext.getResources().getString(R.string.share_title);
            mediaMessage.description = mContext.getResources().getString(R.string.share_description);
            // The login logo is decoded and turned into the message thumbnail bytes.
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.activity_login_logo);
            byte[] bytes = BitmapUtils.bmpToByteArray(bmp, true);
            mediaMessage.thumbData = bytes;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed transaction tag; every request uses the same value.
            req.transaction = "1";
            req.message = mediaMessage;
            // WXSceneSession sends to a chat conversation rather than to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxAPI.sendReq(req);
        } else {
            if (isViewAttached()) {
                getView().wxNotInstalled();
            }
        }
    }

    /**
     * Builds the QQ share Bundle with title, summary, target URL and app name, writes the white
     * logo as a JPEG under the app's external Pictures/JMAPP directory, and passes that local path
     * as imageUrl; the view makes the Tencent call because it needs the Activity.
     */
    @Override
    public void shareQQ(String shareCode) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", mContext.getResources().getString(R.string.share_title));
        bundle.putString("summary", mContext.getResources().getString(R.string.share_description));
        bundle.putString("targetUrl", Constant.URL_WX_SHARE() + shareCode);
        bundle.putString("appName", mContext.getResources().getString(R.string.app_name));
        String fileName;
        Bitmap bmp = drawableToBitmap(mContext.getResources().getDrawable(R.drawable.activity_login_white_bg_logo));

        String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/JMAPP";

        File appDir = new File(path);

        if (!appDir.exists()) {
            appDir.mkdirs();
        } else {
            appDir.delete();
        }
        appDir.mkdirs();
        // The same file name is used every time, so each share overwrites the previous image file.
        fileName = "activity_login_white_bg_logo" + ".jpg";
        saveBitmap(bmp, path, fileName, Bitmap.CompressFormat.JPEG);

        if (new File(path, fileName).exists()) {
            bundle.putString("imageUrl", path + "/" + fileName);
        }
        if (isViewAttached()) {
            getView().shareToQQ(mTencent, bundle);
        }
    }

    /**
     * Picks the domestic share base when JimiBaseSDK.isIsChina() is true and ABROAD_SHARE_LINK
     * otherwise, copies the full URL to the clipboard, then lets the view show it.
     */
    @Override
    public void shareLink(String shareCode) {
        String url;
        if (JimiBaseSDK.isIsChina()) {
            url = Constant.URL_WX_SHARE() + shareCode;
        } else {
            url = Constant.ABROAD_SHARE_LINK + shareCode;
        }
        CommonUtil.setClipboard(mContext, url);
        if (isViewAttached()) {
            getView().shareLinkSuccess(url);
        }
    }

    /**
     * Outside China, loads the Facebook implementation by class name through reflection and
     * initialises it before sharing; in China, or when loading throws, facebookImp stays null and
     * nothing is shared.
     */
    @Override
    public void shareFaceBook(String shareCode) {
        FacebookImp facebookImp = null;
        if (!JimiBaseSDK.isIsChina()) {
            try {
                facebookImp = (FacebookImp) JimiBaseSDK.getReflexInstance("", "jimi.libfacebook.com.FacebookManerger").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (facebookImp != null) {
                facebookImp.initFaceBook(null);
                facebookImp.initShareSdk(mContext);
            }

        }

        if (facebookImp != null) {
            // The cast requires mContext to be an Activity, as it is when ShareDeviceActivity
            // creates the presenter.
            facebookImp.shareLink("http://baidu.com",(Activity) mContext);
        }
    }

    /**
     * Returns null for a null drawable; any drawable that is not a BitmapDrawable throws
     * ClassCastException at the cast.
     */
    public  Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }
    /**
     * Writes bm to path/fileName at quality 100 in the given format; an IOException is printed and
     * swallowed, so the caller is not told of the failure.
     */
    public  void saveBitmap(Bitmap bm, String path, String fileName, Bitmap.CompressFormat compressFormat) {
        File f = new File(path, fileName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(compressFormat, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
