/*
 * Builds a small zip in memory, AES-encrypts it, and takes it back through the engine's unpack
 * steps. The AES key is RSA-wrapped with a public key rebuilt from RSAUtil's private key, so
 * privKeyDec can undo it. Two further tests expect an exception for a wrong AES key and for a zip
 * entry that reaches outside the target folder.
 */
package com.fennovel.webengine;

import static org.junit.Assert.*;

import android.util.Base64;

import com.fennovel.webengine.util.encryp.AESUtil;
import com.fennovel.webengine.util.encryp.RSAUtil;
import com.fennovel.webengine.util.file.FFileUtil;
import com.fennovel.webengine.util.file.FZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/** The engine's package steps: unwrap the AES key, decrypt the zip, save, unzip, read entrance.json. */
@RunWith(RobolectricTestRunner.class)
public class SmallAppPackageTest {
    /**
     * A fresh folder for each test, removed afterwards, holds the saved zip and the unpacked
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptedPackageIsDecryptedAndUnpacked() throws Exception {
        // Sixteen ASCII characters give a 16-byte key, the length AES-128 uses.
        String aesKey = "0123456789abcdef";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory; without it the bytes could not be
        // unzipped.
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("app/entrance.json"));
            zos.write("{\"launch_path\":\"index.html\"}".getBytes(StandardCharsets.UTF_8));
            zos.putNextEntry(new ZipEntry("app/index.html"));
            zos.write("<html/>".getBytes(StandardCharsets.UTF_8));
        }
        InputStream encrypted = AESUtil.AESEncrypt(aesKey, new ByteArrayInputStream(zip.toByteArray()));

        String base = tmp.getRoot().getPath();
        String zipPath = base + "/pkg.zip";
        // The key makes a full RSA round trip, so the unwrap step is tested as well as AES.
        String aesKeyDec = RSAUtil.privKeyDec(wrapWithEnginePublicKey(aesKey));
        FFileUtil.saveFile(AESUtil.AESDecrypt(aesKeyDec, encrypted), zipPath);
        // Entries are written below base, so app/entrance.json lands at base/app/entrance.json, as
        // the next assertions check.
        List<File> files = FZipUtils.unzipFile(zipPath, base + "/");

        // The returned list follows entry order, so entrance.json, written first, is element 0.
        assertEquals(new File(base, "app/entrance.json"), files.get(0));
        assertEquals("{\"launch_path\":\"index.html\"}", FFileUtil.readFile(base + "/app/entrance.json"));
        // deleteFileAndDir removes the folder with its contents, so index.html is gone too.
        assertTrue(FFileUtil.deleteFileAndDir(base + "/app"));
        assertFalse(FFileUtil.exists(base + "/app/index.html"));
    }

    @Test(expected = Exception.class)
    public void wrongAesKeyFails() throws Exception {
        // The plain text is 40 zero bytes; only the key mismatch matters here.
        InputStream enc = AESUtil.AESEncrypt("0123456789abcdef", new ByteArrayInputStream(new byte[40]));
        // The test passes only if decrypting with a different 16-byte key throws.
        AESUtil.AESDecrypt("fedcba9876543210", enc);
    }

    @Test(expected = java.io.IOException.class)
    public void zipEntryOutsideTargetIsRefused() throws Exception {
        File zip = tmp.newFile("evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // An entry named ../ would resolve above the output folder. unzipFile is expected to
            // refuse it with an IOException rather than write there.
            zos.putNextEntry(new ZipEntry("../escape.txt"));
            zos.write(1);
        }
        FZipUtils.unzipFile(zip.getPath(), tmp.newFolder("out").getPath());
    }

    /** What the server does: RSA-wrap the key with the engine's public key (derived from its private key). */
    private static String wrapWithEnginePublicKey(String aesKey) throws Exception {
        // Reads the private static PRIVATE_KEY by reflection as Base64 text of a PKCS#8 key.
        Field f = RSAUtil.class.getDeclaredField("PRIVATE_KEY");
        f.setAccessible(true);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey priv = (RSAPrivateCrtKey) kf.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode((String) f.get(null), Base64.DEFAULT)));
        // An RSA public key is just the modulus and public exponent, and a CRT private key holds
        // both, so the matching public key can be rebuilt here.
        PublicKey pub = kf.generatePublic(new RSAPublicKeySpec(priv.getModulus(), priv.getPublicExponent()));
        // The test passes only if privKeyDec accepts PKCS1-padded RSA output in NO_WRAP Base64.
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, pub);
        return Base64.encodeToString(c.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
