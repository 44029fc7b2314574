/*
 * Backend replacement: files the stand-in server hands out: small-app packages (zip,
 * AES-encrypted, AES key RSA-wrapped with the public half of the key pair whose private half
 * com.fennovel.webengine.util.encryp.RSAUtil holds), skin packages and captcha images.
 * The template applet's package (the small app of a "mimei:" template device) is a plain zip.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/** Backend replacement: builds the packages once at start and keeps them in memory. */
class Packages {
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static class Applet {
        byte[] plain, encrypted;
        String wrappedKey;
    }

    final Map<String, Applet> applets = new HashMap<>();
    final Map<String, byte[]> skins = new HashMap<>();
    final byte[] template;

    Packages(JsonObject catalogue) throws Exception {
        byte[] der = Base64.getDecoder().decode(catalogue.get("smallAppPublicKey").getAsString());
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        for (JsonElement e : catalogue.getAsJsonArray("applets")) {
            JsonObject a = e.getAsJsonObject();
            String appId = a.get("appId").getAsString();
            Applet p = new Applet();
            p.plain = zip(appId + "/", a.getAsJsonObject("files"));
            String aesKey = randomKey();
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            p.encrypted = aes.doFinal(p.plain);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            p.wrappedKey = Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)));
            applets.put(appId, p);
        }
        template = zip("appTemplate/", catalogue.getAsJsonObject("template").getAsJsonObject("files"));
        for (JsonElement e : catalogue.getAsJsonArray("skins")) {
            JsonObject s = e.getAsJsonObject();
            skins.put(s.get("id").getAsString(), zip("android_skin/", s.getAsJsonObject("files")));
        }
    }

    /** A zip of the given files (name to text, or to JSON written out) under one folder. */
    static byte[] zip(String folder, JsonObject files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(folder));
            zip.closeEntry();
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                JsonElement v = f.getValue();
                zip.putNextEntry(new ZipEntry(folder + f.getKey()));
                zip.write((v.isJsonPrimitive() ? v.getAsString() : v.toString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String randomKey() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(LETTERS.charAt(Store.RANDOM.nextInt(LETTERS.length())));
        return sb.toString();
    }

    static String captchaText() {
        return randomKey().substring(0, 4);
    }

    static byte[] captchaImage(String text) throws IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0F4FA));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(Store.RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(Store.RANDOM.nextInt(100), Store.RANDOM.nextInt(40), Store.RANDOM.nextInt(100), Store.RANDOM.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(0x20 + Store.RANDOM.nextInt(0x60), 0x30, 0x90));
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 22, 30 + Store.RANDOM.nextInt(6) - 3);
        }
        g.dispose();
        return png(img);
    }

    /** A service icon: one solid circle, its colour fixed by the name. */
    static byte[] iconImage(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(name.hashCode() * 0.618034f % 1, 0.6f, 0.85f));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
