/*
 * A single shared instance turns message text into Base64 cipher bytes and back. encryptMsg and
 * decryptStr build the same transformation with the same key, so either side can read what the
 * other wrote.
 */
package cn.zenlanor.android.cloudsdk.com.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Message content encryption: AES of the UTF-8 text, carried as Base64 text so that the payload
 * bytes read back as a String. Plain Java, so the stub MC server uses it too.
 */
public class Security {
    private static final Security instance = new Security();
    /**
     * The key bytes come from a constant string, so every client and server that reads these
     * messages must share this exact constant; if it changes, decryptStr returns null for anything
     * written before.
     */
    private final SecretKeySpec key = new SecretKeySpec("mc-sdk-msg-key16".getBytes(StandardCharsets.UTF_8), "AES");

    public static Security getInstance() {
        return instance;
    }

    private Security() {
    }

    public byte[] encryptMsg(String text) {
        try {
            // A new Cipher is built on each call because a Cipher holds state between init and
            // doFinal, and the one shared instance may be called from several threads.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Base64 makes the returned bytes ASCII, so a receiver can turn the payload into a
            // String and pass it to decryptStr.
            return Base64.getEncoder().encode(encrypted);
        } catch (Exception e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /**
     * The text that encryptMsg encrypted; null when encrypted is not such a text.
     */
    public String decryptStr(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Input that is not Base64, or has the wrong block length or padding, throws here, and
            // the catch below turns that into null.
            byte[] text = cipher.doFinal(Base64.getDecoder().decode(encrypted));
            return new String(text, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
