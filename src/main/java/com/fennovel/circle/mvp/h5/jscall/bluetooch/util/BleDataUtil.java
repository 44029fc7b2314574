package com.fennovel.circle.mvp.h5.jscall.bluetooch.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload crypto for BLE devices whose bleType dataType is "Hex": AES/ECB over 16-byte blocks,
 * the last block zero-filled. The device's own key is not in the tree; KEY is a placeholder of
 * the right size that must be replaced by the firmware's key.
 */
public class BleDataUtil {
    public static final byte[] KEY = "0123456789abcdef".getBytes();

    public static byte[] Encrypt(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        int len = (data.length + 15) / 16 * 16;
        return run(Cipher.ENCRYPT_MODE, Arrays.copyOf(data, Math.max(len, 16)), key);
    }

    /** Null when data is not whole 16-byte blocks or the key is unusable. */
    public static byte[] Decrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0 || data.length % 16 != 0) {
            return null;
        }
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
