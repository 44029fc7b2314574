package com.fennovel.circle.rn;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.ble.BleManager;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.model.CResponse;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiScanInfo;
import com.fennovel.circle.rn.bean.BaseFromJSBean;
import com.fennovel.circle.rn.bean.ContactInfo;
import com.fennovel.circle.rn.bean.FromJSBean;
import com.fennovel.circle.rn.bean.callback.AddContactRecvJs;
import com.fennovel.circle.rn.utlis.ContactUtil;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.LanguageUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JSCallMethodV2 implements SensorEventListener {
    private Context mContext;
    private Activity mActivity;
    private BaseFromJSBean mBaseFromJSBean;

    private int currentOperateType = -1;// 当前权限检查的类型 1：蓝牙扫描 2：扫wifi
    private int permissCount = 0;// 权限检查通过的数量

    /**
     * 申请权限
     * 1.蓝牙需要 BLUETOOTH、BLUETOOTH_ADMIN
     * 2.wifi需要 位置权限、CHANGE_WIFI_STATE
     */
    private void checkLocationPermission( final int type ) {
        this.currentOperateType = type;
        permissCount = 0 ;
        List<String> permissionList = new ArrayList<>();
        if( type == 1 ){
            //蓝牙扫描权限
            permissionList.add( Manifest.permission.BLUETOOTH );
            permissionList.add( Manifest.permission.BLUETOOTH_ADMIN );
            if( !BleManager.getInstance().isBlueEnable() ){ //如果蓝牙没有打开，给出提示
                Log.e("JmInteraction" , "BLUETOOTH_START_DISCOVERY 蓝牙未开启" );
                callJsParam( "jmDeviceBlueCallback" , new JsCallCodeData( 1007 ,"") );
                return ;
            }
        }else if( type == 2 ){
            permissionList.add( Manifest.permission.ACCESS_FINE_LOCATION );
            permissionList.add( Manifest.permission.ACCESS_COARSE_LOCATION );
            permissionList.add( Manifest.permission.CHANGE_WIFI_STATE );
            if( !WifiManager.getInstance(MyApplication.getContext()).isWifiEnable() ){ //如果wifi没有打开，给出提示
                Log.e("JmInteraction" , "权限 WIFI未开启" );
                callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1103,"") );
                return ;
            }
        }
        String[] permissions = (String[]) permissionList.toArray(new String[3]);
        RxPermissions rxPermissions = new RxPermissions( mActivity );
        rxPermissions.requestEach( permissions )
                .subscribe(new Observer<Permission>() {
                     Disposable d;
                    @Override
                    public void onSubscribe( Disposable d ) {
                        this.d = d;
                    }
                    @Override
                    public void onNext( Permission permission ) {
                        if( permission.granted ){
                            // 用户已经同意该权限
                            permissCount += 1;
                            if( permissCount >= 3 ){
                                //授权数达到3个才继续
                                Log.e("JmInteraction" , "BLUETOOTH_START_DISCOVERY 定位权限打开" );
                                Log.e("JmInteraction", "hdyip_bleCommand: 开始扫描" );
                                openLocationPermissionSuccess(type);
                            }
                        }else if( permission.shouldShowRequestPermissionRationale ){
                            // Denied permission without ask never again
                            Log.e("JmInteraction" , "BLUETOOTH_START_DISCOVERY 定位权限被拒绝" );
                            if( type == 1 ){
                                //蓝牙扫描权限错误
                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData( 1009 ,""));
                            }else if( type == 2 ){
                                //wifi权限错误
                                callJsParam("jmDeviceWifiCallback", new JsCallCodeData( 1102 ,""));
                            }
                        }else {
                            //拒绝权限并勾选不再提醒
                            Log.e( "JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限被拒绝，并且选中『不再询问』");
                            String setLocationText = String.format(mContext.getResources().getString(R.string.request_permission), mContext.getResources().getString(R.string.location_permission));
                            new CommonDialog( mContext )
                                    .createDialog()
                                    .setContentText( setLocationText )
                                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick( View v ) {
                                            Intent intent = new Intent();
                                            intent.setAction( "android.intent.action.MAIN" );
                                            intent.setClassName( "com.android.settings", "com.android.settings.ManageApplications" );
                                            ((Activity) mContext).startActivityForResult( intent , 101 );
                                        }
                                    })
                                    .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener(){
                                        @Override
                                        public void onNegativeClick( View v ) {
                                            if( type == 1 ){
                                                //蓝牙扫描权限错误
                                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData( 1009 ,""));
                                            }else if( type == 2 ){
                                                //wifi权限错误
                                                callJsParam("jmDeviceWifiCallback", new JsCallCodeData( 1102 ,""));
                                            }
                                        }
                                    })
                                    .showDialog();
                        }
                    }
                    @Override
                    public void onError( Throwable e ) {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
                    @Override
                    public void onComplete() {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
                });
    }

    /**
     * 权限检查授权完成
     */
    public void openLocationPermissionSuccess( int currentOperateType ) {
        if( currentOperateType == 1 ){
            //蓝牙扫描权限检查通过
            blueToothStartDiscovery( true );
        }else if( currentOperateType == 2 ){
            //wifi权限成功
            wifiStartDiscovery( true );
        }
    }

    /*********************Wifi模块***********************/
    private void wifiStartDiscovery(boolean isOpenGPS) {
        if (!isOpenGPS) {
            //GPS未开启
            callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1103,""));
            Log.e("JmInteraction", "wifiStartDiscovery GPS未开启");
            return;
        }
        List<ScanResult> scanResultList = WifiManager.noSameName(WifiManager.getInstance(MyApplication.getContext()).getWifiScanResult());
        if (scanResultList != null && scanResultList.size() > 0) {
            WifiScanInfo[] wifiScanInfoArray = new WifiScanInfo[scanResultList.size()];
            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult scanResult = scanResultList.get(i);
                WifiScanInfo wifiScanInfo = new WifiScanInfo();
                wifiScanInfo.setSsid(scanResult.SSID);
                wifiScanInfo.setBssid(scanResult.BSSID);
                wifiScanInfo.setCapabilities(scanResult.capabilities);
                wifiScanInfo.setLevel(scanResult.level + "");
                wifiScanInfoArray[i] = wifiScanInfo;
            }
            callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1100,wifiScanInfoArray));
        } else {
            Log.e("扫描不到wifi:", "扫描不到wifi");
            callJsParam("jmDeviceWifiCallback",new JsCallCodeData(1100,null));
        }
    }

    //获取手机联系人
    private void getContacts( Intent data ) {
        if( data == null || mContext == null ){
            return;
        }
        if( data.getData() == null ){
            return;
        }
        Uri uri = data.getData();
        Cursor cursor = mContext.getContentResolver().
                query( uri, null, null, null, null );
        ContactInfo contactInfo = new ContactInfo();
        if( cursor != null ){
            if( cursor.moveToFirst() ){
                //联系人名字
                String name = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) );
                contactInfo.setName( name );

                //判断是否有电话号码
                String hasPhone = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER) );
                //获取联系人ID
                String contactId = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts._ID ) );

                if( Boolean.parseBoolean(
                        hasPhone.equalsIgnoreCase("1")?"true":"false") ){
                    Cursor phones = mContext.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                                    " = " + contactId, null, null );

                    if( phones != null ){
                        ContactInfo.PhoneInfo[] phonesData = new ContactInfo.PhoneInfo[phones.getCount() ];
                        while (phones.moveToNext()) {
                            String contactNumber = phones.getString( phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER ) );
                            int phoneType = phones.getInt(phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.TYPE));
                            String comPhoneType="";
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                                comPhoneType = mContext.getResources().getString(R.string.type_home);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                comPhoneType = mContext.getResources().getString(R.string.type_mobile);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                                comPhoneType = mContext.getResources().getString(R.string.type_work);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK) {
                                comPhoneType = mContext.getResources().getString(R.string.type_fax_work);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME) {
                                comPhoneType = mContext.getResources().getString(R.string.type_fax_home);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_PAGER) {
                                comPhoneType = mContext.getResources().getString(R.string.type_pager);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER) {
                                comPhoneType = mContext.getResources().getString(R.string.type_other);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK) {
                                comPhoneType = mContext.getResources().getString(R.string.type_callback);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CAR) {
                                comPhoneType = mContext.getResources().getString(R.string.type_car);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN) {
                                comPhoneType = mContext.getResources().getString(R.string.type_company_main);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_ISDN) {
                                comPhoneType = mContext.getResources().getString(R.string.type_isdn);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN) {
                                comPhoneType = mContext.getResources().getString(R.string.type_main);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) {
                                comPhoneType = mContext.getResources().getString(R.string.type_other_fax);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_RADIO) {
                                comPhoneType = mContext.getResources().getString(R.string.type_radio);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_TELEX) {
                                comPhoneType = mContext.getResources().getString(R.string.type_telex);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD) {
                                comPhoneType = mContext.getResources().getString(R.string.type_tty_tdd);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                                comPhoneType = mContext.getResources().getString(R.string.type_work_mobile);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER) {
                                comPhoneType = mContext.getResources().getString(R.string.type_work_pager);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT) {
                                comPhoneType = mContext.getResources().getString(R.string.type_assistant);
                            }
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MMS) {
                                comPhoneType = mContext.getResources().getString(R.string.type_mms);
                            }
                            ContactInfo.PhoneInfo phoneInfo = new ContactInfo.PhoneInfo();
                            phoneInfo.setClassifyName( comPhoneType );
                            phoneInfo.setNumber( contactNumber );
                            phonesData[ phones.getPosition() ] = phoneInfo;
                        }
                        contactInfo.setPhones( phonesData );
                    }
                    if( phones != null ){
                        phones.close();
                    }
                }
                cursor.close();

                if( mBaseFromJSBean != null ){
                    //通知js
                    sendEventToJS( contactInfo , mBaseFromJSBean.methodName , mBaseFromJSBean.onSuccess );
                }
            }
        }
    }

    /**
     * Js调用获取联系人
     * @param activity
     * @param getContacts
     */
    public void requestContactsPermission( final Activity activity, String getContacts, String methodName ) {
        if( activity == null ){
            return ;
        }
        mBaseFromJSBean = CommonUtil.jsonToBean( getContacts , new TypeToken<BaseFromJSBean>() {} );
        mBaseFromJSBean.methodName = methodName;

        RxPermissions rxPermissions = new RxPermissions( activity );
        rxPermissions.requestEach( Manifest.permission.READ_CONTACTS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<Permission>() {
                    Disposable d;
                    @Override
                    public void onSubscribe( Disposable d ) {
                        this.d = d;
                    }
                    @Override
                    public void onNext( Permission permission ) {
                        if( permission.granted ){
                            // 用户已经同意该权限 打开联系人
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            activity.startActivityForResult(intent, 100);
                        }else if( permission.shouldShowRequestPermissionRationale ){
                            //联系人权限被拒绝
                            sendEventToJS("联系人权限被拒绝" , mBaseFromJSBean.methodName , mBaseFromJSBean.onFail );
                        }else {
                            //拒绝权限并勾选不再提醒
                            String requestContactText = String.format(activity.getResources().getString(R.string.request_permission), activity.getResources().getString(R.string.read_contacts));
                            new CommonDialog( activity.getApplicationContext() )
                                    .createDialog()
                                    .setContentText( requestContactText )
                                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick( View v ) {
                                            Intent intent = new Intent();
                                            intent.setAction( "android.intent.action.MAIN" );
                                            intent.setClassName( "com.android.settings", "com.android.settings.ManageApplications" );
                                            activity.startActivityForResult( intent , 101 );
                                        }
                                    })
                                    .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener(){
                                        @Override
                                        public void onNegativeClick( View v ) {
                                            //联系人权限被拒绝
                                            sendEventToJS("联系人权限被拒绝" , mBaseFromJSBean.methodName , mBaseFromJSBean.onFail );
                                        }
                                    })
                                    .showDialog();
                        }
                    }
                    @Override
                    public void onError( Throwable e ) {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
                    @Override
                    public void onComplete() {
                        if( d != null && !d.isDisposed() ){
                            d.dispose();
                        }
                    }
        });
    }

    /*******************联系人***********************/
    public void writeContacts( Activity activity, String addContact , String methodName ) {
        if( activity == null ){
            return ;
        }
        final AddContactRecvJs addContactRecvJs = CommonUtil.jsonToBean(addContact, new TypeToken<AddContactRecvJs>() {});
        RxPermissions rxPermissions = new RxPermissions( activity );
        rxPermissions.requestEach( Manifest.permission.READ_CONTACTS , Manifest.permission.WRITE_CONTACTS )
            .subscribeOn( AndroidSchedulers.mainThread() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe( new Observer<Permission>() {
                Disposable d;
                    @Override
                    public void onSubscribe( Disposable d ) {
                        this.d = d;
                    }
                    @Override
                    public void onNext( Permission permission ) {
                        if( permission.granted ){
                            boolean success = ContactUtil.insertConstacts(
                                    activity , addContactRecvJs.name , addContactRecvJs.contactList );
                            if( success ){
                                sendEventToJS( "" , addContactRecvJs.methodName , addContactRecvJs.onSuccess );
                            }else {
                                //保存失败
                                sendEventToJS( "保存失败" , addContactRecvJs.methodName , addContactRecvJs.onFail );
                            }
                        }else if( permission.shouldShowRequestPermissionRationale ){
                            //联系人权限被拒绝
                            sendEventToJS("联系人权限被拒绝" , addContactRecvJs.methodName , addContactRecvJs.onFail );
                        }else {
                            //拒绝权限并勾选不再提醒
                            String requestContactText =
                                String.format(
                                    activity.getResources().getString(R.string.request_permission),
                                    activity.getResources().getString(R.string.read_contacts)
                                );
                            new CommonDialog( activity.getApplicationContext() )
                                    .createDialog()
                                    .setContentText( requestContactText )
                                    .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick( View v ) {
                                            Intent intent = new Intent();
                                            intent.setAction( "android.intent.action.MAIN" );
                                            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                                            activity.startActivityForResult(intent, 101);
                                        }
                                    })
                                    .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener(){
                                        @Override
                                        public void onNegativeClick( View v ) {
                                            //联系人权限被拒绝
                                            sendEventToJS("联系人权限被拒绝" , addContactRecvJs.methodName , addContactRecvJs.onFail );
                                        }
                                    })
                                    .showDialog();
                        }
                    }
            @Override
            public void onError( Throwable e ) {
                if( d != null && !d.isDisposed() ){
                    d.dispose();
                }
            }

            @Override
            public void onComplete() {
                if( d != null && !d.isDisposed() ){
                    d.dispose();
                }
            }
        } );
    }

    /**
     * 请求网络
     * @param fromJSBean 请求数据
     */
    public String networkRequest(FromJSBean fromJSBean) {
        String method = fromJSBean.method;
        String requestSrc = "";
        try {
            String url = "";
            String data = "";
            String req = "";
            // 获取内容
            boolean isPost = false;
            if (!TextUtils.isEmpty(fromJSBean.data)) {
                JSONObject jobj = new JSONObject(fromJSBean.data);
                Iterator it = jobj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (data.equals("")) {
                        data = key + "=" + jobj.get(key);
                    } else {
                        data = data + "&" + key + "=" + jobj.get(key);
                    }
                }
                if (method.equals("POST") || method.equals("PUT")) {
                    url = fromJSBean.url;
                    isPost = true;
                } else if (method.equals("GET") || method.equals("DELETE")) {
                    url = fromJSBean.url + "?" + data;
                    isPost = false;
                }
                if (fromJSBean.getContentType().contains("json") && method.equals("POST")) {
                    isPost = true;
                    req = fromJSBean.data;
                } else if (fromJSBean.getContentType().contains("json") && method.equals("PUT")) {
                    req = fromJSBean.data;
                    isPost = true;
                } else {
                    req = data;
                }
            } else {
                url = fromJSBean.url;
            }

            if (!url.startsWith("http") && !url.startsWith("https")) {//相对路径
                if (!url.startsWith("/")) {//防止没加/
                    url = "/" + url;
                }
                url = Constant.getBaseUrl() + url;
            }
            URL url1 = new URL(url);
            HttpURLConnection connet = (HttpURLConnection) url1.openConnection();

            if (isBaseServer(url1)) {
                connet.setRequestProperty("token", SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken());
            }
            connet.setRequestProperty("Accept", fromJSBean.getAccept());
            connet.setRequestProperty("Content-type", fromJSBean.getContentType());
            if (StringUtils.isEmpty(fromJSBean.language)) {
                connet.setRequestProperty("language", LanguageUtil.language(MyApplication.getApp()));
            } else {
                connet.setRequestProperty("language", fromJSBean.language);
            }

            connet.setRequestMethod(method);
            connet.setConnectTimeout(JimiBaseSDK.isIsChina() ? 15 * 1000 : 30 * 1000);
            connet.setReadTimeout(JimiBaseSDK.isIsChina() ? 15 * 1000 : 30 * 1000);
            connet.setUseCaches(false);

            if (method.equals("POST") || method.equals("PUT")) {
                connet.setDoOutput(true);//使用 URL 连接进行输出
            } else if (method.equals("GET")) {
                connet.setDoOutput(false);//不使用 URL 连接进行输出
            } else {
                connet.setDoOutput(true);//使用 URL 连接进行输出
            }
            if (method.equals("POST") && isPost || method.equals("PUT") && isPost) {
                DataOutputStream dout = new DataOutputStream(
                        connet.getOutputStream());
                dout.write(req.getBytes());
                dout.flush();
                dout.close();
            } else {
                connet.connect();
            }
            //得到服务器返回的响应
            InputStream is = null;
            int i = connet.getResponseCode();
            if (i == 200) {
                is = connet.getInputStream();
            } else {
                is = connet.getErrorStream();
            }
            // 数据
            StringBuffer sb = new StringBuffer();
            String readLine = new String();
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));

            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }

            responseReader.close();

            requestSrc = sb.toString();

            try {
                JSONObject jsonObject = new JSONObject(requestSrc);
                String code = jsonObject.getString("code");
                if ("300009".equals(code)) {
                    EventBusModel eventBusModel = new EventBusModel<>();
                    eventBusModel.tag = "logout_by_multi_user";
                    EventBus.getDefault().post(eventBusModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CResponse response = new CResponse();
            response.code = -10000;
            response.msg = "";
            requestSrc = JSON.toJSONString(response);
            Log.d("responeError", requestSrc);
        }
        return requestSrc;
    }

    /**
     * 判断请求地址是否为应用自身服务器（协议、主机、端口一致）
     */
    private static boolean isBaseServer(URL target) {
        try {
            URL base = new URL(String.valueOf(Constant.getBaseUrl()));
            int basePort = base.getPort() == -1 ? base.getDefaultPort() : base.getPort();
            int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
            return base.getProtocol().equalsIgnoreCase(target.getProtocol())
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && basePort == targetPort;
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
