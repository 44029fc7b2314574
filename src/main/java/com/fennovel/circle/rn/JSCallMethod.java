/*
 * Static helpers for device actions: picking media, saving images and videos to the gallery,
 * setting screen orientation, brightness and keep-screen-on, opening the SMS composer or dialer,
 * vibrating, reporting system info as JSON and moving files. No method keeps state; each works
 * only on the Activity, Context or paths passed in. Several return a boolean for success instead
 * of throwing.
 */
package com.fennovel.circle.rn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.h5.jscall.systeminfo.bean.SystemInfoCallJs;
import com.fennovel.circle.rn.utlis.BitmapUtils;
import com.fennovel.circle.rn.utlis.FileUtils;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JSCallMethod {
    //选择照片/视频
    public static void chooseImageOrVideo(AppCompatActivity context, boolean isImage,int count) {
        // The selection is returned later to the activity's onActivityResult under request code
        // PictureConfig.CHOOSE_REQUEST; this method returns immediately.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(context)
                .openGallery(isImage ? PictureMimeType.ofImage() : PictureMimeType.ofVideo());
        // Images allow up to count selections, with preview and compression. Videos are limited to
        // a single selection, with video preview.
        if (isImage) {
            pictureSelectionModel
                    .maxSelectNum(count)// 最大图片选择数量
                    .previewImage(true)// 是否可预览图片
                    .compress(true)
                    .synOrAsy(true);
        } else {
            pictureSelectionModel.maxSelectNum(1).previewImage(false).previewVideo(true);
        }
        // Settings shared by both modes. minSelectNum(1) means the picker cannot be confirmed with
        // nothing chosen.
        pictureSelectionModel.theme(R.style.picture_default_style)// 主题样式设置
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * @param imgData  图片base64
     * @param filePath 存储位置
     * @param fileName 存储图片名称
     * @return 返回是否存储成功
     */
    public static boolean imageSaveToAlbum(String imgData, String filePath, String fileName) {
        // The base64 text is decoded to bytes and then to a Bitmap. If decoding yields null,
        // nothing is written and false is returned.
        boolean ret = false;
        try {
            Bitmap bitmap = BitmapUtils.bytes2Bimap(BitmapUtils.decode(imgData));
            // TODO 保存失败要有回调
            if (bitmap != null) {
                // Missing parent folders are created first. The target path is plain
                // concatenation, so filePath must end with a separator: "/sdcard/Pictures/" +
                // "a.png".
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                ret = FileUtils.saveBitmap(bitmap, filePath + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param ctx      上下文
     * @param filePath 视频缓存路径
     */
    public static boolean videoSaveToAlbum(Context ctx, String filePath) {
        // True means only that the file exists. The scan broadcast asks the media scanner to index
        // the file and gives no confirmation back.
        boolean ret = false;
        final File mfile = new File(filePath);
        if (mfile.exists()) {
            ret = true;
            //通知系统图库更新
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(mfile);//file为你保存后的视频文件
            intent.setData(uri);
            ctx.sendBroadcast(intent);
        }
        return ret;
    }

    public static boolean setOrientation(AppCompatActivity activity, String toOrientation) {
        boolean flag = true;
        if (activity != null) {
            // These are ActivityInfo orientation constants: 0 is landscape, 8 reverse landscape
            // and 1 portrait. An unrecognised string keeps 0, so it rotates to landscape.
            // toOrientation must be non-null.
            int newOrientaion = 0;
            if (toOrientation.equals("landscapeRight")) {
                newOrientaion = 0;
            } else if (toOrientation.equals("landscapeLeft")) {
                newOrientaion = 8;
            } else if (toOrientation.equals("portrait")) {
                newOrientaion = 1;
            }
            activity.setRequestedOrientation(newOrientaion);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 调用手机短信输入框
     *
     * @param context Context
     * @param phone   手机号码
     * @param msg     待发短信内容
     */
    public static boolean toSendSMS(Context context, String phone, String msg) {
        boolean flag = false;
        // Only numbers that pass the global-format check open the SMS composer with msg prefilled.
        // Any other number returns false and nothing is started.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", msg);
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    public static boolean toCallPhone(Context context, String phone) {
        boolean flag = false;
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed. NEW_TASK lets a non-Activity context start it. phone must be
        // non-null.
        if (!phone.isEmpty() && PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    public static String getSysInfo(Context context) {
        SystemInfoCallJs jsb = new SystemInfoCallJs();
        jsb.setModel(PhoneManagerUtil.getPhoneModel());
        // The context must be an AppCompatActivity for the size lookup. Index 0 of the returned
        // pair is used as width and index 1 as height.
        jsb.setScreenWidth(PhoneManagerUtil.getWidthAndHeight((AppCompatActivity) context)[0] + "");
        jsb.setScreenHeight(PhoneManagerUtil.getWidthAndHeight((AppCompatActivity) context)[1] + "");
        jsb.setVersion(PhoneManagerUtil.getAppVersionName(context));
        jsb.setSystemVersion(PhoneManagerUtil.getSystemVersion());
        jsb.setPlatform("Android");
        jsb.setEncoding(PhoneManagerUtil.getIMEI(context));
        return new Gson().toJson(jsb);
    }

    /*设置屏幕的亮度 0-1.0*/
    public static void setBrightness(AppCompatActivity context, float value) {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A value from 0 to 1 overrides the brightness for this window only. A negative value such
        // as -1 returns to the user's system setting.
        lp.screenBrightness = value;
        window.setAttributes(lp);
    }

    //获得屏幕亮度
    public static float getBrightness(AppCompatActivity context) {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Returns this window's override, which is -1 while none is set, rather than the system
        // brightness level.
        return lp.screenBrightness;
    }

    /*  设置屏幕常亮 true=常亮 false=关闭*/
    public static void setKeepOnBrightness(AppCompatActivity context, boolean isOpen) {
        if (isOpen) {
            // The flag keeps the screen on only while this window is visible; clearing it restores
            // normal timeout.
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 震动
     *
     * @param ctx  上下文
     * @param time 震动时间
     */
    public static void setShake(Context ctx, long time) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // time is in milliseconds, and the app needs the VIBRATE permission.
        vibrator.vibrate(time);
    }

    /**
     * 文件移动
     *
     * @param oldPath 源文件路径
     * @param newPath 目标文件路径
     */
    public static boolean moveFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        // Bytes are copied and then the source is deleted, so this works between folders or
        // volumes where a rename could not. A missing source returns false without creating the
        // target.
        if (!oldFile.exists()) return false;
        try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
             OutputStream fs = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written as soon
            // as it is read.
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
            oldFile.delete();
            return true;
        } catch (Exception e) {
            // Any exception, such as an unwritable target, is logged and the method returns false.
            Log.i("moveFile", e.getMessage());
        }
        return false;
    }

    public static void fileToBase64() {
    }
}
