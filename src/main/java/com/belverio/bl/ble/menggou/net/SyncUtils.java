/*
 * Reports a device's lock, activation, timing and mode states to a remote server over HTTP. Each
 * of the four sync methods follows the same path. It skips null or empty input, builds a parameter
 * map from a fixed method name, the colon-stripped device address, the state value, the current
 * time and the app key, signs that map, adds the signature, then posts it asynchronously to the
 * configured base URL. The context and address are set once in the constructor and shared by every
 * call, and the response callbacks only log, so no result reaches the caller.
 */
package com.belverio.bl.ble.menggou.net;

import android.content.Context;

import com.belverio.bl.ble.common.utils.BleConfig;
import com.belverio.bl.ble.common.utils.Dbug;
import com.belverio.bl.ble.menggou.utils.DateToStringUtils;
import com.belverio.encrypt.HttpCrypto;

import java.util.HashMap;

public class SyncUtils {
	
	
	/**
	 * Used only to get the HttpCrypto instance that signs each request.
	 */
	public Context mContext;
	/**
	 * Must be non-null before any sync call, because each call runs replaceAll on it; removing the
	 * colons turns six colon-separated pairs into one 12-character string.
	 */
	public String mDeviceAddress;

	public SyncUtils(Context context,String deviceAddress) {
		mContext=context;
		mDeviceAddress=deviceAddress;
	}
	
	  /**
	   *  同步锁状态
	   */
	  public void syncLockStatus(String status) {
			// A null or empty status sends nothing: no map is built, no log line is written and no
			// request goes out.
			if (status == null || status.equals("")) {
				  return;
			}
	    	Dbug.d(Dbug.getHeadStr(), "锁状态网络同步");
	    	
	    	HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	        paramsMap.put("method", "syncLockStatus");
	        String macStr = mDeviceAddress.replaceAll(":", "");
	        paramsMap.put("mac", macStr);
	        Dbug.d(Dbug.getHeadStr(), mDeviceAddress +"==="+macStr);
	        paramsMap.put("status", status);
	        // A null format makes timeStamp2Date fall back to yyyy-MM-dd HH:mm:ss in the device's
	        // default time zone, so the server gets second precision.
	        paramsMap.put("timestamp",DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), null));
	        paramsMap.put("app_key", BleConfig.getInstance().getNetKey());
	        // The signature is computed before the sign entry exists, so sign is never one of the
	        // signed fields, and any parameter put into the map after this line would be left out
	        // of the signature.
	        String sign = HttpCrypto.getInstance(mContext).signTopRequest2(paramsMap);
	        paramsMap.put("sign", sign);
	        HttpUtlis httpUtlis = new HttpUtlis();
	        // This returns at once and the listener runs later; both callbacks only log, and
	        // nothing here retries or reports the outcome back.
	        httpUtlis.postRequestAsynTask(BleConfig.getInstance().getNetBaseUrl(), paramsMap, "utf-8",
	        		new HttpUtlis.OnResponseListner() {
						
						@Override
						public void onSucess(String data) {
							Dbug.d(Dbug.getHeadStr(), "锁状态网络同步成功:"+data);
							
						}
						
						@Override
						public void onError(String msg) {
							Dbug.d(Dbug.getHeadStr(), "锁状态网络同步失败,不管它:"+msg);
							
						}
					});
		}
	    
	  /**
	   * 同步激活状态
	   * @param status
	   */
	  public void syncActiveStatus(String status) {
		  // Same flow as syncLockStatus under the method name syncActiveStatus, but with no start
		  // log line.
		  if (status == null || status.equals("")) {
			  return;
		  }
		  HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	      paramsMap.put("method", "syncActiveStatus");
	      String macStr = mDeviceAddress.replaceAll(":", "");
	      paramsMap.put("mac", macStr);
	      Dbug.d(Dbug.getHeadStr(), mDeviceAddress +"==="+macStr);
	      paramsMap.put("status", status);
	      paramsMap.put("timestamp",DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), null));
	      paramsMap.put("app_key",BleConfig.getInstance().getNetKey());
	      String sign = HttpCrypto.getInstance(mContext).signTopRequest2(paramsMap);
	      paramsMap.put("sign", sign);
	      HttpUtlis httpUtlis = new HttpUtlis();
	      httpUtlis.postRequestAsynTask(BleConfig.getInstance().getNetBaseUrl(), paramsMap, "utf-8",
	      		new HttpUtlis.OnResponseListner() {
						
						@Override
						public void onSucess(String data) {
							Dbug.d(Dbug.getHeadStr(), "手推车充电宝激活状态网络同步成功:"+data);
							
						}
						
						@Override
						public void onError(String msg) {
							Dbug.d(Dbug.getHeadStr(), "手推车充电宝激活状态网络同步失败,不管它:"+msg);
							
						}
					});
	  }
	  /**
	   * 同步计时状态
	   */
	  public void syncTimeStatus(String status) {
		  if (status == null || status.equals("")) {
			  return;
		  }
		  Dbug.d(Dbug.getHeadStr(), "手推车充电宝计时状态网络同步");
		  HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	      // Same request shape as the lock and activation syncs, sent under the method name
	      // syncTimeStatus.
	      paramsMap.put("method", "syncTimeStatus");
	      String macStr = mDeviceAddress.replaceAll(":", "");
	      paramsMap.put("mac", macStr);
	      Dbug.d(Dbug.getHeadStr(), mDeviceAddress +"==="+macStr);
	      paramsMap.put("status", status);
	      paramsMap.put("timestamp",DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), null));
	      paramsMap.put("app_key", BleConfig.getInstance().getNetKey());
	      String sign = HttpCrypto.getInstance(mContext).signTopRequest2(paramsMap);
	      paramsMap.put("sign", sign);
	      HttpUtlis httpUtlis = new HttpUtlis();
	      httpUtlis.postRequestAsynTask(BleConfig.getInstance().getNetBaseUrl(), paramsMap, "utf-8",
	      		new HttpUtlis.OnResponseListner() {
						
						@Override
						public void onSucess(String data) {
							Dbug.d(Dbug.getHeadStr(), "手推车充电宝计时状态网络同步成功:"+data);
							
						}
						
						@Override
						public void onError(String msg) {
							Dbug.d(Dbug.getHeadStr(), "手推车充电宝计时状态网络同步失败,不管它:"+msg);
							
						}
					});
	  }
	  /**
	   * 同步模式设置状态
	   * @param status
	   */
	  public void syncModelStatus(String status) {
		  if (status == null || status.equals("")) {
			  return;
		  }
		  Dbug.d(Dbug.getHeadStr(), "手推车设备模式设置网络同步");
		  HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	      paramsMap.put("method", "syncModelStatus");
	      String macStr = mDeviceAddress.replaceAll(":", "");
	      paramsMap.put("mac", macStr);
	      Dbug.d(Dbug.getHeadStr(), mDeviceAddress +"==="+macStr);
	      // Unlike the other three methods, this one sends the value under the key model instead
	      // of status.
	      paramsMap.put("model", status);
	      paramsMap.put("timestamp",DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), null));
	      paramsMap.put("app_key", BleConfig.getInstance().getNetKey());
	      String sign = HttpCrypto.getInstance(mContext).signTopRequest2(paramsMap);
	      paramsMap.put("sign", sign);
	      HttpUtlis httpUtlis = new HttpUtlis();
	      httpUtlis.postRequestAsynTask(BleConfig.getInstance().getNetBaseUrl(), paramsMap, "utf-8",
	      		new HttpUtlis.OnResponseListner() {
						
						@Override
						public void onSucess(String data) {
							Dbug.d(Dbug.getHeadStr(), "手推车设备模式设置网络同步成功:"+data);
							
						}
						
						@Override
						public void onError(String msg) {
							Dbug.d(Dbug.getHeadStr(), "手推车设备模式设置网络同步失败,不管它:"+msg);
							
						}
					});
		  
	  }

}
