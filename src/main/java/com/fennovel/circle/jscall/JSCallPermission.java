package com.fennovel.circle.jscall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.facebook.react.bridge.ReactContext;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.jscall.imp.JSCallPermissionImp;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.permission.PermissionErrorCode;
import com.fennovel.circle.permission.RequestPermissionLisener;
import com.fennovel.circle.permission.RequestPermissionManager;
import com.fennovel.circle.rn.bean.callback.PermissionRecvJs;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.ToSystemSetingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 权限JS调用
 */

public class JSCallPermission extends BaseJSCall implements JSCallPermissionImp {

    /**
     * Holds the fully qualified name of the runtime class, so a subclass would log under its own
     * name; every Log.d call in this class uses it as the tag.
     */
    private final String TAG = this.getClass().getName();

    /**
     * Passes both handles to BaseJSCall, whose mActivity and mReactContext fields the handlers
     * read; the activity is needed for runOnUiThread, the request dialogs and the settings screen.
     */
    public JSCallPermission(Activity activity, ReactContext reactContext) {

        super(activity, reactContext);
    }


    /**
     * Dispatches on the exact key string; a key matching none of the five branches does nothing,
     * so the caller gets no reply. The album key maps to the storage read/write handler.
     */
    @Override
    protected void todo(String key, String data) {
        // Keys are compared case-sensitively with equals, and the raw payload string is forwarded
        // untouched for each handler to parse on its own.
        if (key.equals("jm_device_permissions.gps")) {
            requestLocationPermission(data);
        } else if (key.equals("jm_device_permissions.microphone")) {
            requestMicrophonePermission(data);
        } else if (key.equals("jm_device_permissions.camera")) {
            requestCameraPermission(data);
        } else if (key.equals("jm_device_permissions.contact")) {
            requestContactPermission(data);
        } else if (key.equals("jm_device_permissions.album")) {
            requestFileReadWritePermission(data);
        }
    }

    /**
     * 请求定位权限
     */
    @Override
    public void requestLocationPermission(String data) {
        /// ask   1 请求   2 跳转  0代表只做检测
        final PermissionRecvJs permissionRecvJs =
                CommonUtil.jsonToBean(data, new TypeToken<PermissionRecvJs>() {
                });

        // Fine and coarse location are requested together, but in check mode only the first entry,
        // fine location, is inspected, because every branch of the check loop returns.
        final ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);      //精准定位
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);   // 粗糙定位
        // Only an ask of exactly 1 triggers a runtime request; 0, 2 or any other value goes to the
        // check, where 2 also opens settings when the permission is not granted. Example: ask 0
        // with location already granted replies code 0 without showing any dialog.
        if (permissionRecvJs.getAsk() == 1) {
            // The request is posted to the activity's UI thread so it runs there whatever thread
            // delivered the JS call; the outcome arrives later through the listener callbacks, not
            // as a return value.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the check path, this request path never tests whether GPS or network
                    // location is switched on, so permission can be reported granted while
                    // location services are off.
                    RequestPermissionManager.requestPermission(mActivity, permissionList, new RequestPermissionLisener() {
                        @Override
                        public void requestPermissionSucces() {                             //请求成功
                            // A granted request replies with code 0 and true as the first flag;
                            // the second flag is true on every reply in this class.
                            callJsParam(permissionRecvJs, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                        }

                        @Override
                        public void requestPermissionRefuse() {                            //请求失败 用户不允许操作
                            // A refused request replies -202, the same code the check path uses
                            // for the app-op denial case, so JS cannot tell those two situations
                            // apart by code alone.
                            callJsParam(permissionRecvJs, new JsCallResult<>(-202, PermissionErrorCode.getInstance().getCodeMsg(-202), PermissionErrorCode.getInstance().getCodeMsg(-202)), false, true);
                        }
                    });

                }
            });
        } else {
            //检测
            cheakLocationPermission(permissionRecvJs, permissionList);
        }
    }

    /**
     * 请求麦克风权限
     */
    @Override
    public void requestMicrophonePermission(String data) {
        // The payload is parsed as in the other handlers; ask is the only field read in this
        // class, and the whole object is handed back to callJsParam with each reply.
        final PermissionRecvJs permissionRecvJs =
                CommonUtil.jsonToBean(data, new TypeToken<PermissionRecvJs>() {
                });
        final ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.RECORD_AUDIO);      // 麦克风
        if (permissionRecvJs.getAsk() == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestPermissionManager.requestPermission(mActivity, permissionList, new RequestPermissionLisener() {
                        @Override
                        public void requestPermissionSucces() {                             //请求成功
                            callJsParam(permissionRecvJs, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                        }

                        @Override
                        public void requestPermissionRefuse() {                              //请求失败 用户不允许操作
                            // A refused microphone request replies -221; the check path uses -220
                            // for plain denial and -221 for the app-op case.
                            callJsParam(permissionRecvJs, new JsCallResult<>(-221, PermissionErrorCode.getInstance().getCodeMsg(-221), PermissionErrorCode.getInstance().getCodeMsg(-221)), false, true);
                        }
                    });

                }
            });
        } else {
            //检测
            cheakMicrophonePermission(permissionRecvJs, permissionList);
        }
    }

    /**
     * 请求相机权限
     */
    @Override
    public void requestCameraPermission(String data) {

        final PermissionRecvJs permissionRecvJs =
                CommonUtil.jsonToBean(data, new TypeToken<PermissionRecvJs>() {
                });

        final ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);                // 相机
        if (permissionRecvJs.getAsk() == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The camera request goes through the same manager and listener contract as
                    // the other features; only the refusal code, -211, differs.
                    RequestPermissionManager.requestPermission(mActivity, permissionList, new RequestPermissionLisener() {
                        @Override
                        public void requestPermissionSucces() {                             //请求成功
                            callJsParam(permissionRecvJs, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                        }

                        @Override
                        public void requestPermissionRefuse() {                             //请求失败 用户不允许操作
                            callJsParam(permissionRecvJs, new JsCallResult<>(-211, PermissionErrorCode.getInstance().getCodeMsg(-211), PermissionErrorCode.getInstance().getCodeMsg(-211)), false, true);
                        }
                    });

                }
            });
        } else {
            //检测
            cheakCameraPermission(permissionRecvJs, permissionList);
        }
    }

    /**
     * 请求通讯录权限
     */
    @Override
    public void requestContactPermission(String data) {
        // permissionRecvJs is final so the anonymous Runnable and listener can capture it and pass
        // it back with whichever reply fires.
        final PermissionRecvJs permissionRecvJs =
                CommonUtil.jsonToBean(data, new TypeToken<PermissionRecvJs>() {
                });

        final ArrayList<String> permissionList = new ArrayList<>();
        // Only read access to contacts is in the list, so a request here never asks for permission
        // to modify contacts.
        permissionList.add(Manifest.permission.READ_CONTACTS);  //只读联系人  的获取
        if (permissionRecvJs.getAsk() == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestPermissionManager.requestPermission(mActivity, permissionList, new RequestPermissionLisener() {
                        @Override
                        public void requestPermissionSucces() {                             //请求成功
                            Log.d(TAG, "requestPermissionSucces: 拥有权限");
                            callJsParam(permissionRecvJs, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                        }

                        @Override
                        public void requestPermissionRefuse() {                             //请求失败 用户不允许操作
                            Log.d(TAG, "requestPermissionSucces: 用户拒绝");
                            // -241 matches the check path's code for the app-op case, so a refused
                            // request and an app-op denial look identical to JS.
                            callJsParam(permissionRecvJs, new JsCallResult<>(-241, PermissionErrorCode.getInstance().getCodeMsg(-241), PermissionErrorCode.getInstance().getCodeMsg(-241)), false, true);
                        }
                    });

                }
            });
        } else {
            //检测
            cheakContactPermission(permissionRecvJs, permissionList);
        }
    }


    /**
     * 请求文件读写
     */
    @Override
    public void requestFileReadWritePermission(String data) {

        final PermissionRecvJs permissionRecvJs =
                CommonUtil.jsonToBean(data, new TypeToken<PermissionRecvJs>() {
                });

        // For the album key both storage permissions go to RequestPermissionManager in one
        // request; a refusal replies -231 and a grant replies 0.
        final ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);  //可读
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);  //可写
        if (permissionRecvJs.getAsk() == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestPermissionManager.requestPermission(mActivity, permissionList, new RequestPermissionLisener() {
                        @Override
                        public void requestPermissionSucces() {                             //请求成功
                            Log.d(TAG, "requestPermissionSucces: 拥有权限");
                            callJsParam(permissionRecvJs, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                        }

                        @Override
                        public void requestPermissionRefuse() {                             //请求失败 用户不允许操作
                            Log.d(TAG, "requestPermissionSucces: 用户拒绝");
                            // -231 is the storage refusal code; the check path pairs it with -230
                            // for plain denial.
                            callJsParam(permissionRecvJs, new JsCallResult<>(-231, PermissionErrorCode.getInstance().getCodeMsg(-231), PermissionErrorCode.getInstance().getCodeMsg(-231)), false, true);
                        }
                    });

                }
            });
        } else {
            //检测
            cheakReadWritePermission(permissionRecvJs, permissionList);
        }
    }

    /**
     * 检测定位权限
     */
    private void cheakLocationPermission(PermissionRecvJs p, List<String> permissionList) {


        // Below Android 6.0 (API 23) permissions are granted at install time, so the else branch
        // replies success without querying the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The provider test comes first: if neither GPS nor network location is enabled the
            // reply is -200 and the method stops, even when ask is 2, so settings are not opened
            // in that case.
            LocationManager locationManager = (LocationManager) mReactContext.getSystemService(Context.LOCATION_SERVICE);

            // 是否支持GPS定位   都不可用 是没有定位的
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                callJsParam(p, new JsCallResult<>(-200, PermissionErrorCode.getInstance().getCodeMsg(-200), PermissionErrorCode.getInstance().getCodeMsg(-200)), false, true);
                return;
            }

            // Every branch inside the loop returns, so only the first permission in the list
            // decides the result; an empty list would leave the loop without sending any reply.
            for (String permission : permissionList) {
                // PermissionChecker returns PERMISSION_GRANTED, PERMISSION_DENIED or
                // PERMISSION_DENIED_APP_OP; the else-if calls the checker a second time, so the
                // state can be read twice per check.
                if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    // 已经授权，可以使用
                    Log.d(TAG, "cheakLocationPermission: 拥有该权限");
                    callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                    return;
                } else if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_DENIED) {
                    //权限没有被授权
                    if (p.getAsk() == 2) {
                        // With ask 2 the system permission screen is opened through
                        // ToSystemSetingUtils instead of replying; no callJsParam is sent on this
                        // path.
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        // -201 is the plain-denial reply, which covers a permission that has never
                        // been granted; ask 0 ends here in that state.
                        callJsParam(p, new JsCallResult<>(-201, PermissionErrorCode.getInstance().getCodeMsg(-201), PermissionErrorCode.getInstance().getCodeMsg(-201)), false, true);
                    }
                    return;
                } else {
                    //拒绝了授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        // This else covers PERMISSION_DENIED_APP_OP, where the permission is held
                        // but its app-op is blocked; it replies -202 unless ask is 2.
                        callJsParam(p, new JsCallResult<>(-202, PermissionErrorCode.getInstance().getCodeMsg(-202), PermissionErrorCode.getInstance().getCodeMsg(-202)), false, true);
                    }
                    return;
                }

            }
        } else {
            // Example: on API 22 with both location providers off this still replies 0, because
            // the provider test only runs inside the API 23 branch.
            callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
        }


    }

    /**
     * 麦克风权限
     */
    private void cheakMicrophonePermission(PermissionRecvJs p, List<String> permissionList) {

        // Same three-way decision as the location check, with no provider test; replies are 0,
        // -220 for plain denial and -221 for app-op denial, and ask 2 opens settings instead of
        // replying for either denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The list holds one entry, so the loop makes exactly one decision and returns.
            for (String permission : permissionList) {
                if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    // 已经授权，可以使用
                    Log.d(TAG, "cheakLocationPermission: 拥有麦克风录音权限");
                    callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                    return;
                } else if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_DENIED) {
                    //权限没有被授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        callJsParam(p, new JsCallResult<>(-220, PermissionErrorCode.getInstance().getCodeMsg(-220), PermissionErrorCode.getInstance().getCodeMsg(-220)), false, true);
                    }
                    return;
                } else {
                    //拒绝了授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        callJsParam(p, new JsCallResult<>(-221, PermissionErrorCode.getInstance().getCodeMsg(-221), PermissionErrorCode.getInstance().getCodeMsg(-221)), false, true);
                    }
                    return;
                }

            }
        } else {
            callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
        }


    }

    /**
     * 检测 相机权限
     */
    private void cheakCameraPermission(PermissionRecvJs p, List<String> permissionList) {


        // Example: ask 0 with the camera denied makes checkSelfPermission return
        // PERMISSION_DENIED, the else-if matches, and -210 is sent with false as the first flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (String permission : permissionList) {
                if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    // 已经授权，可以使用
                    Log.d(TAG, "cheakLocationPermission: 拥有权限");
                    callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                    return;
                } else if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_DENIED) {
                    //权限没有被授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        callJsParam(p, new JsCallResult<>(-210, PermissionErrorCode.getInstance().getCodeMsg(-210), PermissionErrorCode.getInstance().getCodeMsg(-210)), false, true);
                    }
                    return;
                } else {
                    //拒绝了授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        callJsParam(p, new JsCallResult<>(-211, PermissionErrorCode.getInstance().getCodeMsg(-211), PermissionErrorCode.getInstance().getCodeMsg(-211)), false, true);
                    }
                    return;
                }

            }
        } else {
            callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
        }


    }

    /**
     * 检测 通讯录权限
     */
    private void cheakContactPermission(PermissionRecvJs p, List<String> permissionList) {


        // Mirrors the camera check with codes -240 and -241; the extra Log.d lines only trace
        // which denial branch ran.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (String permission : permissionList) {
                if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    // 已经授权，可以使用
                    Log.d(TAG, "cheakLocationPermission: 拥有权限");
                    callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                    return;
                } else if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_DENIED) {
                    //权限没有被授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        Log.d(TAG, "requestPermissionSucces: 没申请权限");
                        callJsParam(p, new JsCallResult<>(-240, PermissionErrorCode.getInstance().getCodeMsg(-240), PermissionErrorCode.getInstance().getCodeMsg(-240)), false, true);
                    }
                    return;
                } else {
                    //拒绝了授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        Log.d(TAG, "requestPermissionSucces: 拒绝权限");
                        callJsParam(p, new JsCallResult<>(-241, PermissionErrorCode.getInstance().getCodeMsg(-241), PermissionErrorCode.getInstance().getCodeMsg(-241)), false, true);
                    }
                    return;
                }

            }
        } else {
            callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
        }


    }

    /**
     * 检测 文件读写权限
     */
    private void cheakReadWritePermission(PermissionRecvJs p, List<String> permissionList) {


        // Although both storage entries are in the list, the loop returns after
        // READ_EXTERNAL_STORAGE, so the write permission's state never affects the reply here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (String permission : permissionList) {
                if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    // 已经授权，可以使用
                    Log.d(TAG, "cheakLocationPermission: 拥有权限");
                    callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
                    return;
                } else if (PermissionChecker.checkSelfPermission(mReactContext, permission) == PermissionChecker.PERMISSION_DENIED) {
                    //权限没有被授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        Log.d(TAG, "requestPermissionSucces: 没申请权限");
                        // -230 is sent when storage read is plainly denied; -231 below is the
                        // app-op case, and ask 2 opens settings instead in both.
                        callJsParam(p, new JsCallResult<>(-230, PermissionErrorCode.getInstance().getCodeMsg(-230), PermissionErrorCode.getInstance().getCodeMsg(-230)), false, true);
                    }
                    return;
                } else {
                    //拒绝了授权
                    if (p.getAsk() == 2) {
                        ToSystemSetingUtils.gotoPermissionActivity(mActivity);
                    } else {
                        Log.d(TAG, "requestPermissionSucces: 拒绝权限");
                        callJsParam(p, new JsCallResult<>(-231, PermissionErrorCode.getInstance().getCodeMsg(-231), PermissionErrorCode.getInstance().getCodeMsg(-231)), false, true);
                    }
                    return;
                }

            }
        } else {
            callJsParam(p, new JsCallResult<>(0, PermissionErrorCode.getInstance().getCodeMsg(0), PermissionErrorCode.getInstance().getCodeMsg(0)), true, true);
        }


    }

}
