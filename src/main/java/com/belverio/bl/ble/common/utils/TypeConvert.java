package com.belverio.bl.ble.common.utils;

/**
 * Hex text and bytes, and a byte's bits, as the lock protocol code reads them.
 */
public class TypeConvert {

    /** "0a1B" gives {0x0a, 0x1b}; null or empty text gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Lower-case hex, two characters a byte; null or empty bytes give null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The byte's bits as "0"/"1", lowest bit first: index i holds bit i. */
    public static String[] byteToBitStrings(byte b) {
        String[] bits = new String[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = String.valueOf((b >> i) & 1);
        }
        return bits;
    }
}
