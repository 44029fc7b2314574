/*
 * Encrypts and decrypts raw byte arrays with AES in ECB mode with no padding, and includes a
 * console test that encrypts one fixed hex block.
 */
package com.belverio.bl.ble.menggou.utils;

import com.belverio.bl.ble.common.utils.TypeConvert;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
	public static byte[] Encrypt(byte[] sSrc, byte[] sKey) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
		// With NoPadding, the input length must be a multiple of 16 bytes and the key must be 16,
		// 24 or 32 bytes, or init or doFinal throws; each 16-byte block is encrypted on its own,
		// so equal input blocks give equal output blocks.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");// "算法/模式/补码方式"
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(sSrc);

		return encrypted;
	}
	public static byte[] Decrypt(byte[] encrypted, byte[] sKey) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");// "算法/模式/补码方式"
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		byte[] original = cipher.doFinal(encrypted);

		return original;
	}
	
	public static void main(String[] args) {
		testEncode();
	}

	/**
	 * Prints the hex input and the hex result of one encryption, and prints the stack trace on any
	 * failure.
	 */
	public static void testEncode() {
		try {
			String str="060101012d1a683d48271a18316e471a";
			System.out.println("====>待加密明文:"+str);
			byte[] encodec = Encrypt(TypeConvert.hexStringToBytes(str), TypeConvert.hexStringToBytes("2b7e151628aed2a6abf7158809cf4f3c"));
			System.out.println("====>加密结果:"+TypeConvert.bytesToHexString(encodec));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
