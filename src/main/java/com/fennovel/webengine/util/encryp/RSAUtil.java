package com.fennovel.webengine.util.encryp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Unwraps a small app's AES key: the server sends it RSA-encrypted (PKCS#1 v1.5) with the
 * engine's public key and Base64-encoded; the engine's private key (PKCS#8, below) opens it.
 * This build carries its own key pair; a backend must wrap keys with the matching public key.
 */
public class RSAUtil {
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAJ32FOnGEyW2Oa8JKLo1kBR56hZG/QWm4YoqY4gRDIO70qIOMscyLWD+0loTObFpgJPglJX96bAX7em/3nWvXHNRO7sSehU43cAHTARUl8jJwlHmsOmcYJd9BgUWFURLjCOBkO5X62RFFnuQDTOexfxhLdO3IpEJRlvbecTVXiTjAgMBAAECgYAZNhmIZlDQCBGU2kVh0wK4Ae1WuOXRbR06TCGuqenxbJzluJZqLJwJiyJPthnTMx+Oep28gtY1gNw8Hp+G8QI0NWMDTurWCQr9vo/FIocVfgGcX1RwsGlXmUYKM7gZVdYD1O5T33qpFVTYqwt3oqQLbJEckUJf7ni4dJ0g2T5SgQJBAMzqpyiHSZ/O//NYlV+hZnSsqArxYTMURrHWrquxuSLubordCDO65aIZEXNKHg7JgWwLnGJ5V6yQn3TLnmuKsLECQQDFVtYxER63Fjha45TidGByFYHkvBsjQJFXbkxKBs8/WA+9YVoz44i4Yc7AvFyVee7zQrCqJpnFDUgqPT1DX3PTAkBMgtkDIvB0gP/ERrEPUd5FdioQW+wk/E8hG72AUg2EY25W3wyu8/vFuIJxf50VfFuckgFEK3Z28lD3dQejs9chAkAhOX+Sf0lmle0jEFIO1n0ueASImEsRYluWFtHtXLwj9BWiUvO27MYmFQGUXaJQ4FikyEOqQhl9ncDaq7jW0QlVAkEAyS4URwdUUdCls1sIxmkVXa2Adw3VB2uUdDSN5hYb56/p+cIW730Skv6lBBtgtkT/h8HTAomq3WpDskBzv4NcRg==";

    public static String privKeyDec(String encryptedBase64) throws Exception {
        byte[] der = Base64.decode(PRIVATE_KEY, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(encryptedBase64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
