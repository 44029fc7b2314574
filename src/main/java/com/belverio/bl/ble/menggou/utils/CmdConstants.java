/*
 * Holds a key setting, the session Token and the plain-text hex commands that are later encrypted
 * for the device. Each command string stays null until setToken or resetCMD runs, because it is
 * built by joining a fixed prefix, the Token and a fixed tail. Changing the Token therefore
 * rebuilds every command at once. All state is static, so one Token and one return reason are
 * shared across the whole process.
 */
package com.belverio.bl.ble.menggou.utils;

public class CmdConstants {
	private static String CMD_KEY = "CMD_KEY_PLACEHOLDER";

	public static String getCmdKey() {
		return CMD_KEY;
	}

	public static void setCmdKey(String cmdKey) {
		CMD_KEY = cmdKey;
	}

	public static String Token;

	public static String getToken() {
		return Token;
	}

	public static void setToken(String token) {
		Token = token;
		
		// Rebuilding here keeps every command in step with the new Token, so no command holds text
		// from an earlier Token.
		resetCMD();
	}
	public static void resetCMD(){
		// Each command is a 4-byte opcode, then the Token, then an 8-byte tail, all in hex;
		// because encryption uses AES/ECB/NoPadding, a 4-byte (8 hex character) Token makes
		// exactly one 16-byte block, as 4 + 4 + 8 = 16.
		CMD_SEND_OPEN_LOCK = "05010101" + Token + "1122334455667788";
		CMD_SEND_CLOSE_LOCK = "05010201" + Token + "1122334455667788";
		CMD_SEND_GET_LOCK_STATUS = "05020101" + Token + "1122334455667788";
		CMD_SEND_GET_TAKE_CAR_STATUS = "05030101" + Token + "1122334455667788";
		// The return reason is read when this line runs, so it must be set before resetCMD; with
		// the default 01, the prefix 050302 plus 01 has the same 4-byte length as the other
		// opcodes.
		CMD_SEND_GET_RETURN_CAR_STATUS = "050302" + CMD_SEND_GET_RETURN_CAR_RESON + Token + "1122334455667788";
		CMD_SEND_GET_CAR_WORK_MODE = "05040101" + Token + "1122334455667788";
		// The mode byte makes the prefix 5 bytes long, so the tail is one byte shorter (7 bytes),
		// which keeps the total at 16 bytes with a 4-byte Token.
		CMD_SEND_SET_CAR_WORK_MODE_01 = "0504020101" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_02 = "0504020102" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_03 = "0504020103" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_04 = "0504020104" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_05 = "0504020105" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_06 = "0504020106" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_07 = "0504020107" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_08 = "0504020108" + Token + "11223344556677";
		CMD_SEND_SET_CAR_WORK_MODE_09 = "0504020109" + Token + "11223344556677";
		CMD_SEND_GET_BATTERY = "05050101" + Token + "1122334455667788";
		CMD_SEND_CHARGE_ENABLE = "05060101" + Token + "1122334455667788";
		CMD_SEND_CHARGE_DISABLE = "05060201" + Token + "1122334455667788";
		CMD_SEND_CHARGE_START = "05060301" + Token + "1122334455667788";
		CMD_SEND_CHARGE_END = "05060401" + Token + "1122334455667788";
		CMD_SEND_GET_MAC_ADDRESS = "05070101" + Token + "1122334455667788";
		CMD_SEND_GET_IMEI = "05080101" + Token + "1122334455667788";
	}
	/**
	 * Fixed and independent of Token, so resetCMD never touches it and it can be used before any
	 * Token exists.
	 */
	public static String CMD_GET_TOKEN = "060101012D1A683D48271A18316E471A";
	
	/**
	 * 开锁
	 * 开锁明文05010101+Token+1122334455667788
	 * 密文< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_OPEN_LOCK ;
	/**
	 * 关锁
	 * 明文： 05010201+Token+1122334455667788
	 * 密文： < AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_CLOSE_LOCK;
	
	/**
	 * 获取当前锁状态
	 * 明文：05020101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_GET_LOCK_STATUS;
	
	/**
	 * 取车状态获取
	 * 明文：05030101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_GET_TAKE_CAR_STATUS;
	/**
	 * 还车谕车状态获取
	 * 明文：050302 还车状态+Token+1122334455667788
	 * 状态：01 正常还车，02 快速还车，03 开锁还车
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_GET_RETURN_CAR_STATUS;
	//状态：01 正常还车，02 快速还车，03 开锁还车
	public static String CMD_SEND_GET_RETURN_CAR_RESON ="01";
	/**
	 * 设置还车状态，用于拼接还车状态获取命令
	 */
	public static void setCmdSendGetReturnCarReson(String cMD_SEND_RETURN_CAR_STATUS) {
		// Only stores the value; CMD_SEND_GET_RETURN_CAR_STATUS keeps its old text until resetCMD
		// runs again, either directly or through setToken.
		CMD_SEND_GET_RETURN_CAR_RESON = cMD_SEND_RETURN_CAR_STATUS;
	}
	
	/**
	 * 车型设置获取
	 * 明文：05040101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_GET_CAR_WORK_MODE;
	
	/**
	 * 车型设置
	 * 明文：05040201+工况(01-09)+Token+11223344556677
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_SET_CAR_WORK_MODE_01;
	public static String CMD_SEND_SET_CAR_WORK_MODE_02;
	public static String CMD_SEND_SET_CAR_WORK_MODE_03;
	public static String CMD_SEND_SET_CAR_WORK_MODE_04;
	public static String CMD_SEND_SET_CAR_WORK_MODE_05;
	public static String CMD_SEND_SET_CAR_WORK_MODE_06;
	public static String CMD_SEND_SET_CAR_WORK_MODE_07;
	public static String CMD_SEND_SET_CAR_WORK_MODE_08;
	public static String CMD_SEND_SET_CAR_WORK_MODE_09;
	
	/**
	 * 车载电池电量获取
	 * 明文：05050101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_GET_BATTERY;
	
	/**
	 * 车载电池充电使能
	 * 明文：05060101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_CHARGE_ENABLE;
	
	/**
	 * 车载电池禁止充电
	 * 明文：05060201+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_CHARGE_DISABLE;
	/**
	 * 车载电池开始充电（借车）
	 * 明文：05060301+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_CHARGE_START;
	
	/**
	 * 车载电池停止充电（还车）
	 * 明文：05060401+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_CHARGE_END;
	
	/**
	 * MAC 地址获取
	 * 明文：05070101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static String CMD_SEND_GET_MAC_ADDRESS;
	/**
	 * 手机 IMEI 串号地址获取
	 * 明文：05080101+Token+1122334455667788
	 * 密文：< AES(cmd_key, 明文) >
	 */
	public static  String CMD_SEND_GET_IMEI;
}
