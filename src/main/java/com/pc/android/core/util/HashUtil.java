/*
 * Turns any text into a fixed-length hex digest, used where a string must become a file name.
 */
package com.pc.android.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * MD5 of the text as 32 lowercase hex digits, usable as a file name.
     */
    public static String hash(String text) {
        try {
            // String.valueOf maps null to "null", so hash(null) equals hash("null") instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so every byte prints as exactly two digits,
                // e.g. -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
