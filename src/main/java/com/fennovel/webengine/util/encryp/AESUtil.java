/*
 * Symmetric AES encryption and decryption of whole streams, plus a main routine that decrypts one
 * file to another. Each method reads its input stream fully into memory, runs a single
 * Cipher.doFinal over the bytes, and returns the result as an in-memory stream. The caller owns
 * and closes the input stream. Both methods take the raw UTF-8 bytes of the key string as the AES
 * key.
 */
package com.fennovel.webengine.util.encryp;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    
    /**
     * Returns a ByteArrayInputStream over the ciphertext, which can be read back with AESDecrypt
     * using the same key string.
     */
    public static InputStream AESEncrypt(String key, InputStream content) throws Exception {
        ByteArrayInputStream cryptStream = null;
        ByteArrayOutputStream writer = null;
        try {
            byte[] byteKey = key.getBytes("UTF-8");
            writer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bufLen;
            // Copies until read returns -1, so the whole content is held in memory before
            // encryption.
            while ((bufLen = content.read(buffer, 0, buffer.length)) > 0) {
                writer.write(buffer, 0, bufLen);
            }
            writer.flush();
            byte[] contentBytes = writer.toByteArray();

            // AES accepts only 16, 24 or 32 key bytes. For example, a 16-character ASCII key gives
            // AES-128, while multibyte characters add extra bytes and can make init fail.
            SecretKey secretKey = new SecretKeySpec(byteKey, "AES");
            // Plain "AES" uses the provider's default mode and padding, so both methods must
            // resolve to the same transformation.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedContent = cipher.doFinal(contentBytes);
            cryptStream = new ByteArrayInputStream(encryptedContent);
        } catch (Exception e) {
            // Any failure, including a bad key length, is rethrown with only the original
            // exception's string form in the message.
            throw new Exception("对称加密异常" + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

        return cryptStream;
    }

    /**
     * Mirrors AESEncrypt. A wrong key or truncated input usually makes doFinal throw on bad
     * padding, which surfaces as the wrapped exception.
     */
    public static InputStream AESDecrypt(String key, InputStream content) throws Exception {
        ByteArrayInputStream decryptedStream = null;
        ByteArrayOutputStream writer = null;
        try {
            byte[] byteKey = key.getBytes("UTF-8");
            writer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bufLen;
            while ((bufLen = content.read(buffer, 0, buffer.length)) > 0) {
                writer.write(buffer, 0, bufLen);
            }
            writer.flush();
            byte[] encryptedContent = writer.toByteArray();

            SecretKey secretKey = new SecretKeySpec(byteKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedContent = cipher.doFinal(encryptedContent);
            decryptedStream = new ByteArrayInputStream(decryptedContent);
        } catch (Exception e) {
            throw new Exception("对称解密异常" + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

        return decryptedStream;
    }

    /**
     * Decrypts a fixed file with the key string returned by RSAUtil.privKeyDec and writes the
     * plaintext to a second file.
     */
    public static void main(String[] args) throws IOException {

        File file = new File("D:\\demo\\h5\\3899989v1.0_test.zip");
        InputStream inputStream = null;
        InputStream decryptedStream = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // 源文件
            inputStream = new FileInputStream(file);

            // 解密（AES 密钥先经 RSA 私钥解密）
            decryptedStream = AESDecrypt(RSAUtil.privKeyDec("ZqjYVzMPV5P6hCLZjMNqxyVTlEb4sdDY6A34ZfQy1u/n/h071+/uRWrniANZ2f70fkX30Tfh4uQn56T4YGSMMKQCHqpOWX0kxmNPDVQO3jNlCyo7tjEPZiLsiJBez1vOnsGaaTqvciBdDdI38Qkp/vhi9rvU98NQ6ZKkbJSzPfA="),
                    inputStream);

            // 保存解密后文件的输出流
            outputStream = new FileOutputStream("D:\\demo\\h5\\3899989v1.0_test_2.zip");


            // Buffering batches the 1024-byte chunks copied from the in-memory plaintext.
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] data = new byte[1024];
            int len = 0;
            while ((len = decryptedStream.read(data, 0, data.length)) != -1) {
                bufferedOutputStream.write(data, 0, len);
            }
        } catch (Exception e) {
            // Errors are printed, not rethrown, but IOExceptions from the closes below still
            // propagate.
            e.printStackTrace();
        } finally {
            // Flushes the buffer before closing so the last buffered bytes reach the file.
            if (bufferedOutputStream != null){
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }
            if (outputStream != null){
                outputStream.close();
            }
            if (decryptedStream != null){
                decryptedStream.close();
            }
            if (inputStream != null){
                inputStream.close();
            }
        }
        
    }

}
