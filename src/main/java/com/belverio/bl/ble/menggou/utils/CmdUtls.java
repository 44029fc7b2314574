/*
 * Converts hex command text to encrypted bytes and back, using AESUtils with the key returned by
 * NativeControl.
 */
package com.belverio.bl.ble.menggou.utils;

import com.belverio.bl.ble.common.utils.TypeConvert;
import com.belverio.encrypt.NativeControl;

public class CmdUtls {
	public static byte[] enCode(String str){
		try {
			// Any failure, such as input that is not a multiple of 16 bytes, is printed and
			// returns null, so callers must check for null.
			byte[] encodec = AESUtils.Encrypt(TypeConvert.hexStringToBytes(str), TypeConvert.hexStringToBytes(NativeControl.getDataEncodeKey()));
			return encodec;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static String deCode(byte[] bytes){
		try {
			byte[] encodec = AESUtils.Decrypt(bytes, TypeConvert.hexStringToBytes(NativeControl.getDataEncodeKey()));
			return TypeConvert.bytesToHexString(encodec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
