/*
 * Wraps the Android system Wi-Fi service behind a lazily created singleton, and init() must be
 * called before the service-backed methods do anything; until then they mostly return false or
 * null, or do nothing. It offers scanning with optional 2.4 GHz filtering, building and adding
 * network configurations, and switching the radio on and off. Static helpers classify capabilities
 * strings, remove duplicate SSIDs from scan results, map RSSI to an icon level and format an int
 * address. getReplace moves the connected network to the front of a WifiBean list. destory()
 * clears both the service reference and the singleton, so the next getInstance builds a fresh
 * object that needs init again.
 */
package com.fennovel.circle.commonlib.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiManager {
	private static final String TAG = WifiManager.class.getSimpleName();
	/**
	 * Shared singleton; the context passed to the first getInstance call is the one kept, and
	 * contexts passed later are ignored.
	 */
	private static WifiManager instance;
	private Context context;
	/**
	 * Read by getWifiScanResult; the default false keeps only 2.4 GHz results.
	 */
	private boolean notFilter;// 是否过滤 5G wifi true-不过滤


	/**
	 * Wi-Fi 加密方式.
	 */
	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	/**
	 * Double-checked creation, so only the first caller's context reaches the constructor.
	 */
	public static WifiManager getInstance(Context context) {
		if (instance == null) {
			synchronized (WifiManager.class) {
				if (instance == null) {
					instance = new WifiManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 管理wifi的类
	 */
	private android.net.wifi.WifiManager wifiManager;

	/**
	 * Public, so constructing directly gives a separate object that does not share state with the
	 * singleton.
	 */
	public WifiManager(Context context) {
		this.context = context;
	}



	/**
	 * Uses the application context, and the null check makes repeated calls harmless.
	 */
	public void init() {
		if (context != null && wifiManager == null) {
			wifiManager = (android.net.wifi.WifiManager) context
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
		}
	}

	public boolean isNotFilter() {
		return notFilter;
	}

	public void setNotFilter(boolean notFilter) {
		this.notFilter = notFilter;
	}


	/**
	 * 是否Wifi可用。
	 */
	public boolean isSupported() {
		return wifiManager != null;
	}

	/**
	 * 是否Wifi是否是开启状态。
	 */
	public boolean isWifiEnable() {
		if (wifiManager != null) {
			return wifiManager.isWifiEnabled();
		}
		return false;
	}

	/**
	 * 获取周围可用wifi信息。
	 */
	public List<ScanResult> getWifiScanResult() {
		if (wifiManager != null) {
			// startScan only requests a scan, and getScanResults returns the latest results
			// available, which may predate this request.
			wifiManager.startScan();
			List<ScanResult> wifiScanList = new ArrayList<>();
			// Frequencies are in MHz, so with filtering on, 2437 is kept and 5180 is dropped.
			if (!isNotFilter() && wifiManager.getScanResults() != null) {
				for (ScanResult result : wifiManager.getScanResults()) {
					if (is24GHzWifi(result.frequency)) {
						wifiScanList.add(result);
					}
				}
			} else if (isNotFilter() && wifiManager.getScanResults() != null) {
				wifiScanList.addAll(wifiManager.getScanResults());
			}
			return wifiScanList;
		}
		// Null means uninitialized, while an empty list means no results.
		return null;
	}

	/**
	 * 获取已经连接wifi信息。
	 */
	public WifiInfo getConnectedWifiInfo() {
		if (wifiManager != null) {
			return wifiManager.getConnectionInfo();
		}
		return null;
	}

	/**
	 * 获取配置信息。
	 */
	public List getConfigurations() {
		if (wifiManager != null) {
			return wifiManager.getConfiguredNetworks();
		}
		return null;
	}

	public void disConnect() {
		if (wifiManager != null) {
			wifiManager.disconnect();
		}
	}

	/**
	 * 清除配置信息。
	 */
	public void clearConfig(WifiConfiguration mWifiConfiguration) {
		if (wifiManager != null && mWifiConfiguration != null) {
			wifiManager.removeNetwork(mWifiConfiguration.networkId);
		}
	}

	/**
	 * 创建wifi配置。
	 * 
	 * @param SSID
	 * @param Password
	 * @param wifiCipherType
	 * @return
	 */
	public WifiConfiguration createWifiConfig(String SSID, String Password,
			WifiCipherType wifiCipherType) {
		WifiConfiguration mWifiConfiguration = new WifiConfiguration();
		mWifiConfiguration.allowedAuthAlgorithms.clear();
		mWifiConfiguration.allowedGroupCiphers.clear();
		mWifiConfiguration.allowedKeyManagement.clear();
		mWifiConfiguration.allowedPairwiseCiphers.clear();
		mWifiConfiguration.allowedProtocols.clear();
		// The framework expects plain-text SSIDs in quotes, so MyNet becomes "MyNet" with the
		// quote marks included; WIFICIPHER_INVALID leaves only this SSID set.
		mWifiConfiguration.SSID = "\"" + SSID + "\"";
		if (wifiCipherType == WifiCipherType.WIFICIPHER_NOPASS) {
			mWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		if (wifiCipherType == WifiCipherType.WIFICIPHER_WEP) {
			// A quoted key is read as ASCII text in slot 0, which wepTxKeyIndex below selects.
			mWifiConfiguration.wepKeys[0] = "\"" + Password + "\"";
			// Allows connecting even when the access point does not broadcast its SSID.
			mWifiConfiguration.hiddenSSID = true;
			mWifiConfiguration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			mWifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			mWifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			mWifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			mWifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			mWifiConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			mWifiConfiguration.wepTxKeyIndex = 0;
		}
		if (wifiCipherType == WifiCipherType.WIFICIPHER_WPA) {
			// A quoted pre-shared key is read as an ASCII passphrase.
			mWifiConfiguration.preSharedKey = "\"" + Password + "\"";
			mWifiConfiguration.hiddenSSID = true;
			mWifiConfiguration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			mWifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			mWifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			mWifiConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			mWifiConfiguration.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			mWifiConfiguration.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);

			mWifiConfiguration.status = WifiConfiguration.Status.ENABLED;
		}
		return mWifiConfiguration;
	}

	/**
	 * 添加网络。
	 * 
	 * @param paramWifiConfiguration
	 */
	public boolean addNetWork(WifiConfiguration paramWifiConfiguration) {
		if(wifiManager==null){
			return false;
		}
		// The current network is disabled so the target can take over, and it is re-enabled below
		// if the switch fails.
		WifiInfo wifiConnectedInfo=getConnectedWifiInfo();
		if(wifiConnectedInfo!=null){
			wifiManager.disableNetwork(wifiConnectedInfo.getNetworkId());
		}
		boolean isSuccess=false;
		// A networkId of 0 or above is taken as an already saved network and is enabled in place.
		// Anything else is added as new.
		if (paramWifiConfiguration.networkId >= 0) {
			isSuccess= wifiManager.enableNetwork(paramWifiConfiguration.networkId, true);
			// Runs after enableNetwork, and its result does not affect isSuccess.
			wifiManager.updateNetwork(paramWifiConfiguration);
		} else {
			// addNetwork returns a negative id on failure, in which case nothing is saved and
			// isSuccess stays false.
			int networkId = wifiManager.addNetwork(paramWifiConfiguration);
			if (networkId >= 0) {
				wifiManager.saveConfiguration();
				isSuccess=wifiManager.enableNetwork(networkId, true);
			}
		}
		if (!isSuccess && wifiConnectedInfo != null) {
			wifiManager.enableNetwork(wifiConnectedInfo.getNetworkId(), true);
		}
		return isSuccess;
	}

	/**
	 * 根据Wifi信息中的加密方式
	 * 
	 * @param paramString
	 * @return
	 */
	public static WifiCipherType getWifiCipher(String paramString) {
		// WEP is checked first, so "[WPA2-PSK-CCMP][ESS]" gives WPA, "[ESS]" gives NOPASS and ""
		// gives INVALID.
		if (paramString.isEmpty()) {
			return WifiCipherType.WIFICIPHER_INVALID;
		} else if (paramString.contains("WEP")) {
			return WifiCipherType.WIFICIPHER_WEP;
		} else if (paramString.contains("WPA") || paramString.contains("WPA2")
				|| paramString.contains("WPS")) {
			return WifiCipherType.WIFICIPHER_WPA;
		} else {
			return WifiCipherType.WIFICIPHER_NOPASS;
		}
	}

	/**
	 * 是否存在指定ssid的wifi配置信息
	 * 
	 * @param ssid
	 * @return
	 */
	public WifiConfiguration isExsits(String ssid) {
		// Compares against the quoted form that createWifiConfig stores and returns the first
		// match.
		if (wifiManager == null) {
			return null;
		}
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	/**
	 * 打开wifi
	 * 
	 * @return
	 */
	public boolean openWifi() {
		if (wifiManager == null) {
			return false;
		}
		boolean bRet = true;
		// Returns true without a call when Wi-Fi is already on.
		if (!wifiManager.isWifiEnabled()) {
			bRet = wifiManager.setWifiEnabled(true);
		}
		return bRet;
	}

	/**
	 * 关闭wifi
	 * 
	 * @return
	 */
	public boolean closeWifi() {
		if (wifiManager == null) {
			return false;
		}
		boolean bRet = true;
		// Returns true without a call when Wi-Fi is already off.
		if (wifiManager.isWifiEnabled()) {
			bRet = wifiManager.setWifiEnabled(false);
		}
		return bRet;
	}

	/**
	 * wifi是否打开
	 * 
	 * @return
	 */
	public boolean isOpenWifi() {
		if (wifiManager == null) {
			return false;
		}
		return wifiManager.isWifiEnabled();
	}

	/**
	 * int转string
	 * @param paramInt
	 * @return
	 */
	public static String getStringId(int paramInt) {
		return new StringBuffer().append((paramInt >> 0 & 0xFF) + ".")
				.append((paramInt >> 8 & 0xFF) + ".")
				.append((paramInt >> 16 & 0xFF) + ".")
				.append(paramInt >> 24 & 0xFF).toString();
	}
	/**
	 * 获取wifi加密方式
	 * @param paramString
	 * @return
	 */
	public static String getCapabilitiesString(String paramString) {
		// Same checks as getWifiCipher, but an empty string gives "OPEN" instead of an invalid
		// type.
		if (paramString.contains("WEP")) {
			return "WEP";
		}
		if (paramString.contains("WPA") || paramString.contains("WPA2") || paramString.contains("WPS")) {
			return "WPA/WPA2";
		}
		return "OPEN";
	}

	/**
	 * Looks up the system service on every call, independent of the singleton and init().
	 */
	public static boolean getIsWifiEnabled(Context context) {
		android.net.wifi.WifiManager wifimanager = (android.net.wifi.WifiManager) context
				.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		return wifimanager.isWifiEnabled();
	}

	/**
	 * 对取出的node进行重组,使已连接的wifi在首位显示
	 * 
	 * @param node
	 */
	public void getReplace(List<WifiBean> node) {
		// Copies the list; on a match it inserts that item at the front and removes index j+1,
		// because the insert shifted the old entry by one. Example: [A,B,C] with B connected gives
		// [B,A,B,C], then removing index 2 gives [B,A,C], and B is marked as connected.
		WifiInfo wifiInfo = getConnectedWifiInfo();
		List<WifiBean> nodeTemp = new ArrayList<>();
		nodeTemp.addAll(node);
		for (int j = 0; j < node.size(); j++) {
			String currConnectedWifiName = "\"" + node.get(j).getWifiName() + "\"";
			if (currConnectedWifiName.equals(wifiInfo.getSSID())) {
				nodeTemp.add(0, node.get(j));
				nodeTemp.remove(j + 1);
				nodeTemp.get(0).setState("已连接");
			}
		}
		node.clear();
		node.addAll(nodeTemp);
	}

	/**
	 * Keeps the first result for each non-empty SSID in original order, drops empty SSIDs, and
	 * returns an empty list for null input; each check scans tempList, so cost grows
	 * quadratically.
	 */
	public static List<ScanResult> noSameName(List<ScanResult> sourceList) {
		List<ScanResult> tempList = new ArrayList<>();
		if(sourceList!=null) {
			for (ScanResult wifi : sourceList) {
				if (!TextUtils.isEmpty(wifi.SSID) && !containName(tempList, wifi.SSID)) {
					tempList.add(wifi);
				}
			}
		}
		return tempList;
		
	}

	public static boolean containName(List<ScanResult> tempList,
			String ssid) {
		for (ScanResult wifi : tempList) {
			if (!TextUtils.isEmpty(wifi.SSID) && wifi.SSID.equals(ssid)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 转换rssi,调整信号图标
	 * @param rssi
	 * @return
	 */
	public static int getLevel(int rssi){
		// Uses the absolute dBm value, with 1 the strongest: -45 gives 1, -60 gives 2, -80 gives 3
		// and -95 gives 4.
		if(Math.abs(rssi)<50){
			return 1;
		}else if(Math.abs(rssi)<75){
			return 2;
		}else if (Math.abs(rssi)<90){
			return 3;
		}else{
			return 4;
		}
	}

	/**
	 * Disconnects first, while the service reference is still set, and then drops the singleton so
	 * getInstance creates a new one.
	 */
	public void destory() {
		disConnect();
		wifiManager = null;
		instance = null;
	}
	/**
	 * 判断是否是2.4GHZ wifi
	 * @return
	 */
	public static boolean is24GHzWifi(int frequency) {
		// Inclusive MHz bounds, so 2400 and 2500 both count.
		if(frequency>=2400&&frequency<=2500){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 判断是否是5GHZ wifi
	 * @return
	 */
	public static boolean is5GHzWifi(int frequency) {
		// Inclusive MHz bounds, 4900 through 5900.
		if(frequency>=4900&&frequency<=5900){
			return true;
		}else{
			return false;
		}
	}

}
