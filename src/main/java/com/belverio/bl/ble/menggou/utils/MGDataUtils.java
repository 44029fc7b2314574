/*
 * Decodes device response frames: getData turns the received bytes into a hex string, picks a
 * parser by the leading command bytes, and sends the parsed fields to the Handler given to the
 * constructor. Each get…Data parser cuts fixed hex-character ranges (two characters per byte) into
 * a String array of raw hex fields, with no numeric conversion. The dealWith…ErroCode helpers turn
 * a failure-reason byte taken from those arrays into "|"-joined reason text.
 * getReturnCarStatusData calls one of them itself, but only for logging.
 */
package com.belverio.bl.ble.menggou.utils;

import android.os.Handler;
import android.os.Message;

import com.belverio.bl.ble.common.utils.Dbug;
import com.belverio.bl.ble.common.utils.TypeConvert;

/**
 * 说明:校验接收的蒙沟数据
 */
public class MGDataUtils {
	
	/**
	 * Receives one Message per non-empty frame passed to getData; it must be non-null before
	 * getData is first called.
	 */
	private Handler mHandler;
	
	/**
	 * Values placed in msg.what by getData; with the top bits set, each is a distinct negative
	 * int.
	 */
	public static final int MSG_GET_TOKEN = 0xffffff37;
	public static final int MSG_GET_OPEN_LOCK = 0xffffff36;
	public static final int MSG_GET_CLOSE_LOCK = 0xffffff35;
	public static final int MSG_GET_LOCK_STATUS = 0xffffff34;
	public static final int MSG_GET_TAKE_CAR_STATUS = 0xffffff33;
	public static final int MSG_GET_RETURN_CAR_STATUS = 0xffffff32;
	public static final int MSG_GET_CAR_WORK_MODE = 0xffffff31;
	public static final int MSG_GET_SET_CAR_WORK_MODE = 0xffffff30;
	public static final int MSG_GET_BATTERY = 0xffffff2f;

	public static final int MSG_GET_IMEI = 0xffffff2d;
	public static final int MSG_GET_CHARGE_ENABLE = 0xffffff2c;
	public static final int MSG_GET_CHARGE_DIANABLE = 0xffffff2b;
	public static final int MSG_GET_CHARGE_START = 0xffffff2a;
	public static final int MSG_GET_CHARGE_END = 0xffffff29;

	public static final int MSG_GET_MAC_ADDRESS = 0xffffff28;
	public static final int MSG_LOG_SEND_CMD = 0xffffff27;
	public static final int MSG_LOG_GET_CMD = 0xffffff26;
	public static final int MSG_GET_MAC_BY_DEVICE_ID_SUCCESS = 0xffffff25;
	public static final int MSG_GET_MAC_BY_DEVICE_ID_FAIL = 0xffffff24;




	/**
	 * Stores the handler without checking it, so a null handler only fails later, when getData
	 * calls obtainMessage on it.
	 */
	public MGDataUtils(Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}


	/**
	 * 返回String[]型数据
	 * 
	 * @param data
	 * @return
	 */
	public String[] getData(byte[] data) {
		// Stays null when no prefix matches, so an unknown frame is still posted with obj null and
		// what left at the value obtainMessage gave it.
		String[] strings = null;
		// An empty or null hex string returns null before any Message is obtained, so nothing is
		// posted for it.
		String hexString = TypeConvert.bytesToHexString(data);
		if (hexString == null || "".equals(hexString)) {
			Dbug.d("MGDataUtils", "===>>解析数据失败==hexString == null || hexString == ");
			return strings;
		} else {
			Message msg = mHandler.obtainMessage();
			// The prefixes are distinct and none is a prefix of another, so the order of these
			// checks does not change which branch runs. "0602" is two bytes, and the others are
			// three: 0x08, a group byte and a sub-command byte.
			if (hexString.startsWith("0602")) {
				strings = getTokenData(hexString);
				msg.what = MSG_GET_TOKEN;
			} else if (hexString.startsWith("080101")) {
				strings = getOpenLockData(hexString);
				msg.what = MSG_GET_OPEN_LOCK;
			} else if (hexString.startsWith("080102")) {
				strings = getCloseLockData(hexString);
				msg.what = MSG_GET_CLOSE_LOCK;
			} else if (hexString.startsWith("080201")) {
				strings = getLockStatusData(hexString);
				msg.what = MSG_GET_LOCK_STATUS;
			} else if (hexString.startsWith("080301")) {
				strings = getTakeCarStatusData(hexString);
				msg.what = MSG_GET_TAKE_CAR_STATUS;
			} else if (hexString.startsWith("080302")) {
				strings = getReturnCarStatusData(hexString);
				msg.what = MSG_GET_RETURN_CAR_STATUS;
			} else if (hexString.startsWith("080401")) {
				strings = getCarWorkModeData(hexString);
				msg.what = MSG_GET_CAR_WORK_MODE;
			} else if (hexString.startsWith("080402")) {
				strings = getSetCarWorkModeData(hexString);
				msg.what = MSG_GET_SET_CAR_WORK_MODE;
			} else if (hexString.startsWith("080501")) {
				strings = getBatteryData(hexString);
				msg.what = MSG_GET_BATTERY;
			} else if (hexString.startsWith("080601")) {
				strings = getChargeEnable(hexString);
				msg.what = MSG_GET_CHARGE_ENABLE;
			} else if (hexString.startsWith("080602")) {
				strings = getChargeDisable(hexString);
				msg.what = MSG_GET_CHARGE_DIANABLE;
			} else if (hexString.startsWith("080603")) {
				strings = getChargeStart(hexString);
				msg.what = MSG_GET_CHARGE_START;
			} else if (hexString.startsWith("080604")) {
				strings = getChargeEnd(hexString);
				msg.what = MSG_GET_CHARGE_END;
			} else if (hexString.startsWith("080701")) {
				strings = getMacAddressData(hexString);
				msg.what = MSG_GET_MAC_ADDRESS;
			} else if (hexString.startsWith("080801")) {
				strings = getImeiData(hexString);
				msg.what = MSG_GET_IMEI;
			}
			// The same array is both posted and returned, so the handler and the caller share one
			// reference to it.
			msg.obj = strings;
			mHandler.sendMessage(msg);
			return strings;
		}

	}

	/**
	 * 获取TOKEN
	 * 
	 * @param str
	 */
	public String[] getTokenData(String str) {
		// Needs at least 24 hex characters (12 bytes) after the prefix check, or substring throws
		// StringIndexOutOfBoundsException.
		String[] s = null;
		if (str == null || "".equals(str)) {
			Dbug.d("getTokenData", "===>>hexString == null || \"\".equals(hexString)");
			return s;
		}

		if(str.startsWith("0602")){
			s = new String[5];
			// Byte 2 is logged as the count of valid bytes. It is only stored and is not used to
			// bound the slicing that follows.
			String strKyb = str.substring(4, 6);
			s[0] = strKyb;
			Dbug.d("MGDataUtils", "===>>有效字节数:" + strKyb);
			// Characters 6–14 are bytes 3 to 6, so the token is a 4-byte value kept as 8 hex
			// characters. For "0602" + "0A" + "11223344" + …, s[1] is "11223344".
			String strToken = str.substring(6, 14);
			s[1] = strToken;
			Dbug.d("MGDataUtils", "===>>token:" + strToken);
			String strCpType = str.substring(14, 16);
			Dbug.d("MGDataUtils", "===>>芯片类型:" + strCpType);
			s[2] = strCpType;
			// Bytes 8–9 (logged as version) and bytes 10–11 (logged as product number) are each
			// two bytes, kept as 4 hex characters.
			String strVer = str.substring(16, 20);
			s[3] = strVer;
			Dbug.d("MGDataUtils", "===>>版本号:" + strVer);
			String strRcrdNo = str.substring(20, 24);
			s[4] = strRcrdNo;
			Dbug.d("MGDataUtils", "===>>产品编号:" + strRcrdNo);
		}

		return s;
	}

	/**
	 * 开锁
	 * 
	 * @param str
	 */
	public String[] getOpenLockData(String str) {
		if (str != null && !"".equals(str)) {
			String[] s = null;
			if (str.startsWith("080101")) {
				s = new String[2];
				// s[0] is the result byte. "00" is logged as success and "01" as failure; any
				// other value is still stored, just not logged.
				String strCode = str.substring(6, 8);
				s[0] = strCode;
				if ("00".equals(strCode)) {
					Dbug.d("MGDataUtils", "===>>开锁成功:");
				} else if ("01".equals(strCode)) {
					Dbug.d("MGDataUtils", "===>>开锁失败:" + strCode);
				}
				// s[1] is the raw failure-reason byte, which a caller can pass to
				// dealWithOpenLockErroCode. The frame needs at least 10 hex characters.
				String hexCode = str.substring(8, 10);
				s[1] = hexCode;
			}
			return s;
		} else {
			return null;
		}
	}

	/**
	 * 处理开锁失败原因
	 * 
	 * @param hexString
	 * @return
	 */
	public String dealWithOpenLockErroCode(String hexString) {
		String s = "";
		// Only the first byte is decoded, so hexString must hold at least two hex characters or
		// b[0] fails.
		byte[] b = TypeConvert.hexStringToBytes(hexString);
		String[] bitStrs = TypeConvert.byteToBitStrings(b[0]);
		// Elements 0–3 and 7 of the bit strings each add a reason, and elements 4–6 are ignored.
		// Reasons are joined with "|" in this fixed order; for example, elements 0 and 2 set gives
		// "电池电压过低|充电宝功能未激活".
		if ("1".equals(bitStrs[0])) {
			s = "电池电压过低";
		}
		if ("1".equals(bitStrs[1])) {
			if ("".equals(s)) {
				s = "非尾车";
			} else {
				s += "|" + "非尾车";
			}
		}
		if ("1".equals(bitStrs[2])) {
			if ("".equals(s)) {
				s = "充电宝功能未激活";
			} else {
				s += "|" + "充电宝功能未激活";
			}
		}
		if ("1".equals(bitStrs[3])) {
			if ("".equals(s)) {
				s = "非运营工作模式";
			} else {
				s += "|" + "非运营工作模式";
			}
		}
		if ("1".equals(bitStrs[7])) {
			if ("".equals(s)) {
				s = "功能异常";
			} else {
				s += "|" + "功能异常";
			}
		}
		// If no recognised element is "1", the result falls back to a generic unknown-cause
		// message rather than an empty string.
		if ("".equals(s)) {
			s = "开锁失败,未知原因";
		}
		return s;
	}

	/**
	 * 关锁
	 * 
	 * @param str
	 */
	public String[] getCloseLockData(String str) {
		if (str != null && !"".equals(str)) {
			String[] s = null;
			if (str.startsWith("080102")) {
				s = new String[2];
				// Laid out like getOpenLockData: s[0] is the result code and s[1] is the reason
				// byte at characters 8–10. No decoder in this class is matched to it.
				String strCode = str.substring(6, 8);
				s[0] = strCode;
				if ("00".equals(strCode)) {
					Dbug.d("MGDataUtils", "===>>关锁成功:");
				} else if ("01".equals(strCode)) {
					Dbug.d("MGDataUtils", "===>>关锁失败:" + strCode);
				}
				String hexCode = str.substring(8, 10);
				s[1] = hexCode;
			}

			return s;
		} else {
			return null;
		}
	}

	/**
	 * 锁状态信息
	 * 
	 * @param str
	 */
	public String[] getLockStatusData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		} else {
			String[] s = null;
			if (str.startsWith("080201")) {
				s = new String[1];
				// A single status byte, logged as open for "00" and closed for "01".
				String strStatus = str.substring(6, 8);
				s[0] = strStatus;
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>开启状态:");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>关闭状态:" + strStatus);
				}
			}
			return s;
		}
	}

	/**
	 * 设置借车状态信息
	 * 
	 * @param str
	 */
	public String[] getTakeCarStatusData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		} else {
			String[] s = null;
			if (str.startsWith("080301")) {
				s = new String[1];
				// Only the result byte is kept: "00" for success and "01" for failure.
				String strStatus = str.substring(6, 8);
				s[0] = strStatus;
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>设置借车状态成功:");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>设置借车状态失败:" + strStatus);
				}
			}
			return s;
		}
	}

	/**
	 * 设置还车状态信息
	 * 
	 * @param str
	 */
	public String[] getReturnCarStatusData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		} else {
			String[] s = null;
			if (str.startsWith("080302")) {
				// Three one-byte fields follow the prefix: the return reason, the result and the
				// reason bits. The frame needs at least 12 hex characters.
				s = new String[3];

				String strParam = str.substring(6, 8);
				s[0] = strParam;
				if ("01".equals(strParam)) {
					Dbug.d("MGDataUtils", "===>>还车原因:客户插入尾车还车");
				} else if ("02".equals(strParam)) {
					Dbug.d("MGDataUtils", "===>>乱停车被统一还车");
				} else if ("FF".equals(strParam)) {
					Dbug.d("MGDataUtils", "===>>专用运维app强制还车");
				}

				String strStatus = str.substring(8, 10);
				s[1] = strStatus;
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>设置还车状态成功");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>设置还车状态失败:" + strStatus);
				}

				// The reason byte is decoded and logged even when the result is success; the array
				// keeps the raw hex, not the decoded text.
				String hexString = str.substring(10, 12);
				Dbug.d("MGDataUtils", "===>>设置还车状态失败原因:" + dealWithReturnCarErroCode(hexString));
				s[2] = hexString;
			}
			return s;
		}
	}

	/**
	 * 还车失败原因
	 * 
	 * @param hexString
	 * @return
	 */
	public String dealWithReturnCarErroCode(String hexString) {
		String s = "";
		byte[] b = TypeConvert.hexStringToBytes(hexString);
		String[] bitStrs = TypeConvert.byteToBitStrings(b[0]);
		// Same scheme as dealWithOpenLockErroCode, but with different reason texts and only
		// elements 0, 1, 2 and 7 checked.
		if ("1".equals(bitStrs[0])) {
			s = "非已还车";
		}
		if ("1".equals(bitStrs[1])) {
			if ("".equals(s)) {
				s = "非尾车";
			} else {
				s += "|" + "非尾车";
			}
		}
		if ("1".equals(bitStrs[2])) {
			if ("".equals(s)) {
				s = "本地通讯异常";
			} else {
				s += "|" + "本地通讯异常";
			}
		}
		if ("1".equals(bitStrs[7])) {
			if ("".equals(s)) {
				s = "功能异常";
			} else {
				s += "|" + "功能异常";
			}
		}
		if ("".equals(s)) {
			s = "还车失败,未知原因";
		}
		return s;
	}

	/**
	 * 获取工作模式信息
	 * 
	 * @param str
	 */
	public String[] getCarWorkModeData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		} else {
			String[] s = null;
			if (str.startsWith("080401")) {
				s = new String[1];
				// The mode byte is stored as hex. Codes "01" to "09" are logged by name, and
				// anything else is logged as another mode.
				String strStatus = str.substring(6, 8);
				s[0] = strStatus;
				if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:出厂模式(默认)" + strStatus);
				} else if ("02".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:充电模式" + strStatus);
				} else if ("03".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:运营模式" + strStatus);
				} else if ("04".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:运输模式" + strStatus);
				} else if ("05".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:库存模式" + strStatus);
				} else if ("06".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:运维模式" + strStatus);
				} else if ("07".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:归集桩模式" + strStatus);
				} else if ("08".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:故障模式" + strStatus);
				} else if ("09".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>工作模式:OTA模式" + strStatus);
				} else {
					Dbug.d("MGDataUtils", "===>>工作模式:其它模式" + strStatus);
				}
			}
			return s;
		}
	}

	/**
	 * 设置工作模式信息
	 * 
	 * @param str
	 */
	public String[] getSetCarWorkModeData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		} else {
			String[] s = null;
			if (str.startsWith("080402")) {
				s = new String[2];
				String strStatus = str.substring(6, 8);
				s[0] = strStatus;
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>设置工作模式成功:");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>设置工作模式失败:" + strStatus);
				}
				// s[1] is the byte after the result, which is stored undecoded.
				String strRsn = str.substring(8, 10);
				s[1] = strRsn;
			}
			return s;
		}
	}

	/**
	 * 获取电量信息
	 * 
	 * @param str
	 */
	public String[] getBatteryData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		} else {
			String[] s = null;
			if (str.startsWith("080501")) {
				s = new String[1];
				// The battery level stays a two-character hex string, so a caller must parse it
				// base 16 (for example "64" is 100).
				String strStatus = str.substring(6, 8);
				s[0] = strStatus;
				Dbug.d("MGDataUtils", "===>>获取到16进制电量:" + strStatus);
			}
			return s;
		}
	}

	
	/**
	 * 充电宝功能激活
	 * @param str
	 * @return
	 */
	public String[] getChargeEnable(String str){
		if (str == null || "".equals(str)) {
			return null;
		}else {
			String[] s= null;
			if (str.startsWith("080601")) {
				s = new String[1];
				// A single result byte, where "00" means activated and "01" means failed.
				String strStatus = str.substring(6, 8);
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝功能激活成功");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝功能激活失败:" + strStatus);
				}
				s[0] = strStatus;
			}
			return s;
		}
	}
	
	
	/**
	 * 充电宝功能关闭
	 * @param str
	 * @return
	 */
	public String[] getChargeDisable(String str){
		if (str == null || "".equals(str)) {
			return null;
		}else {
			String[] s= null;
			if (str.startsWith("080602")) {
				s = new String[1];
				// A single result byte for turning the function off, logged as success for "00"
				// and failure for "01".
				String strStatus = str.substring(6, 8);
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝功能激活关闭成功");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝功能激活关闭失败:" + strStatus);
				}
				s[0] = strStatus;
			}
			return s;
		}
		
	}
	
	
	/**
	 * 充电宝开始冲电
	 * @param str
	 * @return
	 */
	public String[]  getChargeStart(String str){
		if (str == null || "".equals(str)) {
			return null;
		}else {
			String[] s= null;
			if (str.startsWith("080603")) {
				// Like getOpenLockData: s[0] is the result and s[1] is the reason byte, meant for
				// dealWithChargeStartErroCode.
				s = new String[2];
				String strStatus = str.substring(6, 8);
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝充电开始成功");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝充电开始失败:" + strStatus);
				}
				s[0] = strStatus;
				
				String hexCode = str.substring(8, 10);
				s[1] = hexCode;
			}
			return s;
		}
		
	}
	
	/**
	 * 充电开始失败原因
	 * 
	 * @param hexString
	 * @return
	 */
	public String dealWithChargeStartErroCode(String hexString) {
		// Uses the same bit-to-reason table as dealWithOpenLockErroCode; only the fallback
		// differs.
		String s = "";
		byte[] b = TypeConvert.hexStringToBytes(hexString);
		String[] bitStrs = TypeConvert.byteToBitStrings(b[0]);
		if ("1".equals(bitStrs[0])) {
			s = "电池电压过低";
		}
		if ("1".equals(bitStrs[1])) {
			if ("".equals(s)) {
				s = "非尾车";
			} else {
				s += "|" + "非尾车";
			}
		}
		if ("1".equals(bitStrs[2])) {
			if ("".equals(s)) {
				s = "充电宝功能未激活";
			} else {
				s += "|" + "充电宝功能未激活";
			}
		}
		if ("1".equals(bitStrs[3])) {
			if ("".equals(s)) {
				s = "非运营工作模式";
			} else {
				s += "|" + "非运营工作模式";
			}
		}
		if ("1".equals(bitStrs[7])) {
			if ("".equals(s)) {
				s = "功能异常";
			} else {
				s += "|" + "功能异常";
			}
		}
		if ("".equals(s)) {
			// The fallback appends the raw hex so an unrecognised code stays visible, for example
			// "充电开始失败,错误码:10".
			s = "充电开始失败,错误码:" + hexString;
		}
		return s;
	}
	
	

	/**
	 * 充电宝结束充电
	 * @param str
	 * @return
	 */
	public String[] getChargeEnd(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}else {
			String[] s= null;
			if (str.startsWith("080604")) {
				s = new String[1];
				// A single result byte for ending charging, logged for "00" and "01" only.
				String strStatus = str.substring(6, 8);
				if ("00".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝功能结束成功");
				} else if ("01".equals(strStatus)) {
					Dbug.d("MGDataUtils", "===>>充电宝功能结束失败:" + strStatus);
				}
				s[0] = strStatus;
			}
			return s;
		}
		
	}

	
	/**
	 * 获取设备的Mac地址
	 * @param str
	 * @return
	 */
	public String[] getMacAddressData(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}else {
			String[] s= null;
			if (str.startsWith("080701")) {
				s = new String[1];
				// Characters 6–18 are six bytes, giving the address as 12 hex characters with no
				// separators. The frame must be at least 18 characters long.
				String strStatus = str.substring(6, 18);
				Dbug.d("MGDataUtils", "===>>获取到设备Mac地址:" + strStatus);
				s[0] = strStatus;
			}
			return s;
		}
		
	}
	
	/**
	 * 获取设备关联的IMEI
	 * @param str
	 * @return
	 */
	public String[] getImeiData(String str){
		if (str == null || "".equals(str)) {
			return null;
		}else {
			String[] s= null;
			if (str.startsWith("080801")) {
				s = new String[1];
				// Characters 6–22 are eight bytes kept as 16 hex characters; the frame must be at
				// least 22 characters long.
				String strStatus = str.substring(6, 22);
				Dbug.d("MGDataUtils", "===>>获取到IMEI:" + strStatus);
				s[0] = strStatus;
			}
			
			return s;
		}
	}
	
	
	public void main(String[] args) {

	}
	
}
