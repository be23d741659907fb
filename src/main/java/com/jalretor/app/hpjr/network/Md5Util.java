/*
 * Hashes a string with MD5 and returns the 16-byte digest as a 32-character lower-case hex string,
 * using one static method and a table of hex digits.
 */
package com.jalretor.app.hpjr.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述：MD5加密工具类<br>
 */
public class Md5Util {

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, so each digest byte becomes exactly two
     * characters.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The MD5 of the UTF-8 bytes of plain, as 32 lower-case hex digits. For example, "123456"
     * gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String md5(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so the shift sign-extends and the mask keeps only the
                // high nibble; e.g. byte -31 (0xe1) >> 4 gives -2, and & 0x0f gives 14, 'e'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so both checked exceptions are
            // rethrown unchecked rather than declared.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
