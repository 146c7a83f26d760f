package crypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the server's parse replies: AES/CBC/PKCS5 with the app's key, a random 16-byte
 * IV in front of the cipher text, the whole in Base64.
 */
public class CryptoUtils {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("ed-reply-key-v01".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV per call makes the same text encrypt to different output each
            // time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout: the 16-byte IV, then the cipher text. decrypt splits it back at byte 16.
            byte[] all = new byte[16 + body.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(body, 0, all, 16, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            // Encryption failures surface as unchecked exceptions, unlike decrypt, which returns
            // null.
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is missing or is not a reply in this encoding. */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // trim() drops whitespace around the reply. Bad Base64, input shorter than 16 bytes
            // and bad padding all end in the catch and give null.
            byte[] all = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
