/*
 * Builds and sends a WeChat share from a request parsed from JavaScript, handling web page, image
 * and video share types. ShareWX first runs a map step on a new thread that, for web shares,
 * downloads the first image and scales it to a thumbnail. It then switches to the main thread to
 * assemble the request for the chosen type and scene and hand it to the WeChat API. Image shares
 * go through a copy saved under the app's external pictures directory, while video shares skip
 * WeChat's API and use a system send intent with a media store content URI. Results reach the
 * caller's listener as shareSuccess or shareFail with code -102.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatshare.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.fennovel.circle.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WechatShareModelImpl implements WechatShareModel {

    /**
     * Thumbnail height in pixels; the width is THUMB_SIZE/5*4, which integer arithmetic makes
     * 150/5=30, times 4 = 120, so thumbnails are 120x150.
     */
    private final int THUMB_SIZE = 150;

    /**
     * Callback for share results; every shareFail call in this class passes -102 with the same
     * message.
     */
    public interface WechatShareLisener
    {
        void shareSuccess();

        void shareFail(int errCode, String errMsg);
    }
    @Override
    public void ShareWX(Context context, final WechatShareRecvJs wechatShareRecvJs, WechatShareLisener wechatShareLisener)
    {
        // One dummy item drives the pipeline: the map runs on a fresh thread because it may open a
        // network stream, and the observer runs on the main thread, where the request is built,
        // files are written and activities are started.
        Observable.just("")
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        // Only web shares download a thumbnail here; image and video shares
                        // receive the placeholder and build their own data in onNext.
                        if(wechatShareRecvJs.getShareType().equals("web") )
                        {
                            // Only the first image URL is used; a null array or null first entry
                            // skips the download.
                            if(wechatShareRecvJs.getImages() != null && wechatShareRecvJs.getImages()[0] != null) {
                                Bitmap bmp = null;
                                // try-with-resources closes the stream; a failed open or read is
                                // printed and leaves bmp null, which falls through to the
                                // placeholder.
                                try (InputStream in = new URL(wechatShareRecvJs.getImages()[0]).openStream()) {
                                    bmp = BitmapFactory.decodeStream(in);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if(bmp != null) {
                                    // Scales to a fixed 120x150 whatever the source proportions,
                                    // then recycles the full-size bitmap because only the
                                    // thumbnail is kept.
                                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE/5 *4, THUMB_SIZE, true);
                                    bmp.recycle();
                                    return thumb;
                                }
                            }
                        }
                        // RxJava 2 does not let map emit null, so a 1x1 bitmap stands for no
                        // thumbnail; onNext recognises it by its size.
                        return Bitmap.createBitmap(1,1, Bitmap.Config.RGB_565);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    // Subscription handle kept so onError and onComplete can dispose it.
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(Bitmap thumbBmp) {
                        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                        SendMessageToWX.Req req = new SendMessageToWX.Req();

                        String shareType = wechatShareRecvJs.getShareType();

                        // Web share: page URL, title and text go into a webpage message, sent with
                        // the fixed transaction 1.
                        if(shareType.equals("web") )
                        {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = wechatShareRecvJs.getUrl();
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = wechatShareRecvJs.getTitle();
                            msg.description = wechatShareRecvJs.getText();
                            // Requiring both sides above 1 filters out the placeholder, so a web
                            // share whose thumbnail failed is still sent, only without thumbData.
                            if(thumbBmp != null && thumbBmp.getWidth() > 1 && thumbBmp.getHeight() > 1)
                                msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                            req.transaction = "1";
                            req.message = msg;
                        } else if(shareType.equals("image") )
                        {
                            // Image share: an empty images array returns without calling the
                            // listener.
                            if(wechatShareRecvJs.getImages().length <= 0) return;
                            String images = (wechatShareRecvJs.getImages()[0]).replaceFirst("file://","");
                            WXImageObject imgObj = new WXImageObject();
                            Bitmap bmp = BitmapFactory.decodeFile(images);
                            // An undecodable path reports -102 and stops before anything is
                            // written.
                            if (bmp == null) {
                                if (wechatShareLisener != null) wechatShareLisener.shareFail(-102,"分享异常");
                                return;
                            }
                            // The picture is copied to pathWeixinshare/jxtu.png under the app's
                            // external pictures directory and WeChat receives that path; each
                            // image share overwrites the previous copy.
                            String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+ "/pathWeixinshare";
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            saveBitmap(bmp,path,"jxtu.png",Bitmap.CompressFormat.JPEG);
                            imgObj.setImagePath(path+"/jxtu.png");
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            // The thumbnail is made from the saved copy rather than bmp, so a copy
                            // that saveBitmap could not write ends the share here with -102.
                            Bitmap tmpBmp = BitmapFactory.decodeFile(path+"/jxtu.png");
                            if (tmpBmp == null) {
                                if (wechatShareLisener != null) wechatShareLisener.shareFail(-102,"分享异常");
                                return;
                            }

                            // Same 120x150 thumbnail as web shares; the decoded copy is recycled
                            // once scaled.
                            Bitmap thumb = Bitmap.createScaledBitmap(tmpBmp, THUMB_SIZE/5 *4, THUMB_SIZE, true);
                            tmpBmp.recycle();

                            msg.thumbData = BitmapUtils.bmpToByteArray(thumb, true);

                            // Image transactions differ per call, being img followed by the
                            // current milliseconds.
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                        }  else if(shareType.equals("video") )
                        {
                            // Video share bypasses the WeChat request: the url goes to a system
                            // share intent, and neither listener callback fires.
                            String video = wechatShareRecvJs.getUrl();
                            shareVideo(context,video);
                            return;
                        }
                        // State pyq posts to the timeline; any other state sends to a chat
                        // session.
                        if(wechatShareRecvJs.getState().equals("pyq"))
                        {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        // sendReq's result only says whether the request was handed to WeChat;
                        // true becomes shareSuccess, false becomes shareFail -102.
                        boolean isSendSuccess = api.sendReq(req);
                        if(!isSendSuccess)
                        {
                            wechatShareLisener.shareFail(-102,"分享异常");
                        } else {
                            wechatShareLisener.shareSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions escaping the map step arrive here; the subscription is
                        // disposed and a listener, when present, gets -102.
                        if(d != null && !d.isDisposed())d.dispose();
                        if(wechatShareLisener!= null)
                            wechatShareLisener.shareFail(-102,"分享异常");
                    }

                    @Override
                    public void onComplete() {
                        if(d != null && !d.isDisposed())d.dispose();
                    }
                });
    }

    /**
     * Writes bm to path/picName at quality 100 in the given format; an IOException is printed and
     * swallowed, so callers learn of failure only by reading the file back.
     */
    public void saveBitmap(Bitmap bm, String path,String picName,Bitmap.CompressFormat compressFormat){
        File f = new File(path, picName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(compressFormat, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 压缩图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Starts from a quality-100 JPEG and, while the size in whole KB exceeds 450, recompresses
        // at 90, 80 and so on; integer division lets 460,000 bytes pass, since 460000/1024 is 449.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 450) {  //循环判断如果压缩后图片是否大于450kb,大于继续压缩
            // Without reset the next compress would append to the old bytes and the size check
            // would never shrink.
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The accepted bytes are decoded into a new Bitmap; the input bitmap is not modified.
        Bitmap bmp = BitmapFactory.decodeStream(isBm, null, null);
        return bmp;
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond count; otherwise the type is prefixed, so img at
        // 12345 ms gives img12345.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareVideo(Context context,String video) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        video = video.replaceFirst("file://","");
        File videoFile = new File(video);
        Uri uri = null;
        if(videoFile.exists()) {
            //对7.0的适配
            if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                // From Android 7.0, file URIs may not be handed to other apps, so a media store
                // content URI is used instead.
                uri = getVedioContentUri(context, videoFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Below 7.0 a plain file URI is still accepted.
                uri = Uri.fromFile(videoFile);
            }
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // NEW_TASK lets startActivity run from a non-Activity context; setFlags replaces all
            // flags, so the read grant has to be added after it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
    /**
     * 在媒体库中查找视频文件，找不到则插入，返回其 content uri
     *
     * @param context
     * @param imageFile
     * @return
     */
    private Uri getVedioContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the media store row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Log.i("Video Share","cursor:"+cursor);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            cursor.close();
            Log.i("Video Share","withAppendedPath baseUri:"+baseUri);
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                // With no matching row, a row holding only the DATA path is inserted and its URI
                // returned; a missing file returns null instead.
                values.put(MediaStore.MediaColumns.DATA, filePath);
                Log.i("Video Share","insert values:"+values);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }

    }
}
