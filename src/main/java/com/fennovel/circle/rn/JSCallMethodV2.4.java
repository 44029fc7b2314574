package com.fennovel.circle.rn;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.udesk.UdeskSDKManager;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.SaveImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.phone.bean.PhoneRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.QQShareJs;
import com.fennovel.circle.mvp.h5.jscall.qq.bean.ThirdPartyShareBean;
import com.fennovel.circle.mvp.h5.jscall.qq.dao.QQshareDao;
import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;
import com.fennovel.circle.mvp.h5.jscall.screen.model.ScreenModelImpl;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.model.WechatShareModelImpl;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.udesk.EntryChatBean;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.udesk.UdeskAcceptBean;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSCallMethodV2 implements SensorEventListener {

    private Context mContext;
    private Activity mActivity;
    private NetChangeRecvJs netChangeRecvJs;
    private ScreenModelImpl screenModel = null;
    private WechatShareModelImpl wechatShareModel = null;
    private String mediaType = "";

    public void setStatusChange(String callbackName) {
        netChangeRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<NetChangeRecvJs>() {
        });
    }

    //----------------udesk-----------------------
    private UdeskAcceptBean udeskAcceptBean;
    //连接udes客服
    private void searchCustomerServiceStatus(final String encoding, final EntryChatBean baseBean) {
        Map<String, Object> mStringObjectMap = new HashMap<>();
        mStringObjectMap.put("encoding", encoding);
        RetrofitHelper.getApiService().searchCustomerServiceStatus(mStringObjectMap)
                .retry(2).subscribeOn(Schedulers.io())//发生失败策略重连两次也失败的情况
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> stringResponseResult) {
                        if (stringResponseResult.getData() != null) {
                            if (stringResponseResult.getData().status == 1) {
                                UdeskSDKManager.getInstance().setRegisterId(mContext, encoding + "," + getAccountId());
                                new UDeskUtil().createProducts(stringResponseResult.getData().iccid, encoding, stringResponseResult.getData().typeNum, StringUtils.isEmpty(baseBean.chatType) ? "Normal" : baseBean.chatType);
                                UDeskManager.getInstance().startEntry(mContext, stringResponseResult.getData().uuid);
                                callJsParam(baseBean, "", true, true);
                            } else {
                                ToastUtil.showToast(mContext, R.string.udesk_nosupport);
                                callJsParam(baseBean, "", false, true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        callJsParam(baseBean, "", false, true);
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                        callJsParam(baseBean, "", false, true);
                    }
                });

    }

    public void registerChatNotifiy(String callbackName) {
        udeskAcceptBean = CommonUtil.jsonToBean(callbackName, new TypeToken<UdeskAcceptBean>() {
        });
    }

    /**
     * 触发注册UDESK通知
     */
    public void callJsUdeskMsgCome() {
        if (udeskAcceptBean != null) {
            callJsParam(udeskAcceptBean, "", true, true);
        }
    }

    private ChooseImageRecvJs chooseImageRecvJs;

    public void chooseImage(String callbackName) {
        chooseImageRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<ChooseImageRecvJs>() {
        });
        mediaType = "image";

        com.luck.picture.lib.PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(com.fennovel.circle.R.style.picture_default_style)
                .maxSelectNum(chooseImageRecvJs.getCount())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    public void saveImageToAlbum(String callbackName) {
        SaveImageRecvJs saveImageRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<SaveImageRecvJs>() {
        });
        try {
            if (saveImageRecvJs.getFilePath().contains("file:///")) {
                saveImageRecvJs.setFilePath(saveImageRecvJs.getFilePath().replace("file:///", ""));
            }

            if (!isImageFile(saveImageRecvJs.getFilePath())) {
                return;
            }

            String name = System.currentTimeMillis() + ".png";
            String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outFile = new File(filePath + name);
            FileInputStream inputStream = new FileInputStream(saveImageRecvJs.getFilePath());
            com.fennovel.circle.rn.utlis.FileUtils.writeFile(filePath + name, inputStream);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            addPictureToAlbum(outFile.getAbsolutePath(), name);

            callJsParam(saveImageRecvJs, new JsCallResult(0, "", "保存image成功"), true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 将图片写入系统相册
     */
    private void addPictureToAlbum(String filePath, String fileName) {

        ContentValues newValues = new ContentValues();
        newValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        newValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
        newValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri uri = MyApplication.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
        Bitmap bm = BitmapFactory.decodeFile(filePath);

        try {
            OutputStream outStream = MyApplication.getApp().getContentResolver().openOutputStream(uri);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBrightness(String callbackName) {
        if (screenModel == null)
            screenModel = new ScreenModelImpl();
        ScreenRecvJs screenRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<ScreenRecvJs>() {
        });
        if (screenModel.setBrightness(mActivity, screenRecvJs)) {
            callJsParam(screenRecvJs, new JsCallResult(0, "", "设置成功"), true, true);
        } else {
            callJsParam(screenRecvJs, new JsCallResult(0, "", "设置失败"), false, true);
        }


    }

    public void getBrightness(String callbackName) {
        if (screenModel == null)
            screenModel = new ScreenModelImpl();
        BaseBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<BaseBean>() {
        });
        float brightness = screenModel.getBrightness(mActivity, callbackName);
        if (brightness == -1) {
            callJsParam(baseBean, new ScreenRecvJs("跟随系统亮度"), true, true);
        } else {
            callJsParam(baseBean, new ScreenRecvJs(brightness + ""), true, true);
        }

    }

    public void setKeepOnBrightness(String callbackName) {
        ScreenRecvJs screenRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<ScreenRecvJs>() {
        });
        if (screenRecvJs.isKeepScreenOn()) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            callJsParam(screenRecvJs, new JsCallResult(0, "", "屏幕设置常亮"), true, true);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            callJsParam(screenRecvJs, new JsCallResult(0, "", "屏幕不设置常亮"), true, true);
        }


    }

    /**
     * CALL 拨打电话功能
     */
    public void callPhone(String callbackName) {
        PhoneRecvJs phoneRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<PhoneRecvJs>() {
        });
        if (phoneRecvJs.getPhoneNumber().isEmpty()) {
            callJsParam(phoneRecvJs, new JsCallResult(0, "", "电话号码不能为空"), true, true);
        } else {
            Intent cellIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneRecvJs.getPhoneNumber()));
            cellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(cellIntent);
        }
    }

    public void shareWX(String callbackName) {

        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isWeChatAppInstalled(mContext)) {
            callJsParam(baseBean, new JsCallResult(-103, "未安装微信", "未安装微信"), false, true);
            return;
        }
        WechatShareRecvJs wechatShareRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<WechatShareRecvJs>() {
        });
        if (wechatShareModel == null)
            wechatShareModel = new WechatShareModelImpl();

        wechatShareModel.ShareWX(mContext, wechatShareRecvJs, new WechatShareModelImpl.WechatShareLisener() {
            @Override
            public void shareSuccess() {
                callJsParam(baseBean, new JsCallResult(0, "微信分享操作完成", "微信分享操作完成"), true, true);
            }

            @Override
            public void shareFail(int errorcode, String errormessage) {
                callJsParam(baseBean, new JsCallResult(errorcode, errormessage, errormessage), false, true);
            }
        });
    }

    private boolean isWeChatAppInstalled(Context context) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String pn = infoList.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isqqclientavailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String packageName = infoList.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void shareFaceBook(String callbackName) {
        FacebookImp facebookImp = null;
        if (!JimiBaseSDK.isIsChina()) {
            try {
                facebookImp = (FacebookImp) JimiBaseSDK.getReflexInstance("", "jimi.libfacebook.com.FacebookManerger").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (facebookImp != null)
                facebookImp.initShareSdk(mContext);
        }

        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        WechatShareRecvJs wechatShareRecvJs = CommonUtil.jsonToBean(callbackName, new TypeToken<WechatShareRecvJs>() {
        });

        if (wechatShareRecvJs.getShareType().equals("web"))
            facebookImp.shareLink(wechatShareRecvJs.getUrl(), mActivity);
        else if (wechatShareRecvJs.getShareType().equals("image"))
            facebookImp.shareImages(wechatShareRecvJs.getImages());
        else if (wechatShareRecvJs.getShareType().equals("video")) {
            if (wechatShareRecvJs.getImages() != null && wechatShareRecvJs.getImages().length > 0)
                facebookImp.shareVideo(wechatShareRecvJs.getImages()[0]);
        }
    }


    private boolean isShowPayDialogFirst = false;
    private QQshareDao qQshareDao = null;

    public boolean shareQQ(String callbackName) {
        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isqqclientavailable(mContext)) {
            callJsParam(baseBean, new JsCallResult(-103, "未安装QQ", "未安装QQ"), false, true);
            return false;
        }
        QQShareJs qqShareJs = CommonUtil.jsonToBean(callbackName, new TypeToken<QQShareJs>() {
        });
        Bundle params = new Bundle();
        if (qqShareJs.getShareType().equals("web")) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        } else if (qqShareJs.getShareType().equals("image")) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        } else if (qqShareJs.getShareType().equals("video"))
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
        else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        }
        params.putString(QQShare.SHARE_TO_QQ_TITLE, qqShareJs.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, qqShareJs.getText());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, qqShareJs.getUrl());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.app_name));
        if (qqShareJs.getImages() != null && qqShareJs.getImages().size() > 0) {
            ArrayList<String> imageListArray = new ArrayList<>();
            imageListArray.addAll(qqShareJs.getImages());
            if (imageListArray.get(0).startsWith("http")) {
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageListArray);
            } else {
                String imageLocalUrl = imageListArray.get(0);
                imageLocalUrl = imageLocalUrl.replaceFirst("file://", "");
                Bitmap shareImageBmp = BitmapFactory.decodeFile(imageLocalUrl);
                String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/pathQQshare";
                File file2 = new File(path);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                saveBitmap(shareImageBmp, path, "jxtu.png", Bitmap.CompressFormat.JPEG);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path + "/jxtu.png");

            }
        }
        if (qQshareDao == null)
            qQshareDao = new QQshareDao(mContext);
        qQshareDao.shareQQ(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d("JmInteraction", "onComplete: qq分享成功");
                callJsParam(baseBean, new JsCallResult(0, "分享成功", "分享成功"), true, true);
            }

            @Override
            public void onError(UiError uiError) {
                Log.d("JmInteraction", "onComplete: qq分享失败");
                callJsParam(baseBean, new JsCallResult(uiError.errorCode, uiError.errorMessage, uiError.errorDetail), false, true);
            }

            @Override
            public void onCancel() {
                Log.d("JmInteraction", "onComplete: qq分享取消");
                callJsParam(baseBean, new JsCallResult(-100, "操作取消", "操作取消"), false, true);
            }
        });
        return true;
    }

    public boolean shareToQzone(String callbackName) {
        final ThirdPartyShareBean baseBean = CommonUtil.jsonToBean(callbackName, new TypeToken<ThirdPartyShareBean>() {
        });
        if (!isqqclientavailable(mContext)) {
            callJsParam(baseBean, new JsCallResult(-103, "为安装QQ", "为安装QQ"), false, true);
            return false;
        }
        QQShareJs qqShareJs = CommonUtil.jsonToBean(callbackName, new TypeToken<QQShareJs>() {
        });
        final Bundle params = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<>();
        if (qqShareJs.getImages() != null && qqShareJs.getImages().size() > 0) {
            imageUrls.addAll(qqShareJs.getImages());
            if (imageUrls.get(0).startsWith("http")) {
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            } else {
                String iamgeurl = imageUrls.get(0);
                iamgeurl = iamgeurl.replaceFirst("file://", "");
                Bitmap shareImageBmp = BitmapFactory.decodeFile(iamgeurl);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pathQQshare";
                File file2 = new File(path);
                if (!file2.exists())
                    file2.mkdirs();
                saveBitmap(shareImageBmp, path, "jxtu.png", Bitmap.CompressFormat.JPEG);
                imageUrls.clear();
                imageUrls.add(path + "/jxtu.png");
            }
        }
        if (qqShareJs.getShareType().equals("image")) {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 3);
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            String title = qqShareJs.getTitle() + " ";
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        } else {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 1);
            String title = qqShareJs.getTitle() + " ";
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            String summary = qqShareJs.getText() + " ";
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, qqShareJs.getUrl());
            params.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.app_name));
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);

        }
        if (qQshareDao == null)
            qQshareDao = new QQshareDao(mContext);

        qQshareDao.shareToQzone(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callJsParam(baseBean, new JsCallResult(0, "分享成功", "分享成功"), true, true);
            }

            @Override
            public void onError(UiError uiError) {
                callJsParam(baseBean, new JsCallResult(uiError.errorCode, uiError.errorMessage, uiError.errorDetail), false, true);
            }

            @Override
            public void onCancel() {
                callJsParam(baseBean, new JsCallResult(-100, "操作取消", "操作取消"), false, true);
            }
        });
        return true;
    }

    public void saveBitmap(Bitmap bm, String path, String picName, Bitmap.CompressFormat compressFormat) {
        File f = new File(path, picName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(compressFormat, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;

        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        return bitmap;
    }

    public void wechatpay(Activity activity) {

        if (!isShowPayDialogFirst) {
            isShowPayDialogFirst = true;
            CommonDialog dialog = new CommonDialog(activity.getApplicationContext());
            dialog.createDialog()
                    .setContentText(activity.getResources().getString(R.string.not_support_wxpay))
                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            isShowPayDialogFirst = false;
                        }
                    }).showDialog();
        }
    }
}
