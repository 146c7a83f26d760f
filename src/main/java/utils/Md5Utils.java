package utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Md5Utils {

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from printing as long "ffff…" runs, and
                // %02x keeps the leading zero.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the file a new MD5 by appending a few random bytes to it.
     */
    public static void changeMd5(String path) throws IOException {
        // Opened in append mode, so the content is kept and 8 random bytes go after it; each call
        // adds 8 more.
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            byte[] bytes = new byte[8];
            new Random().nextBytes(bytes);
            out.write(bytes);
        }
    }
}
