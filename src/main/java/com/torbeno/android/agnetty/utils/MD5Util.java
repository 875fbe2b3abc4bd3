/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents and turns both into hex
 * through toHex. Both methods log failures through LogUtil instead of throwing.
 */
package com.torbeno.android.agnetty.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String getStringMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null str makes getBytes throw, and the catch below turns that into a logged null
            // result.
            return toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil.e("getStringMD5: " + e);
            return null;
        }
    }

    /**
     * Returns "" when the file cannot be read, so callers may compare the result without a null
     * check.
     */
    public static String getFileMD5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            // The file is fed to the digest in 8 KB chunks, so memory use stays at one buffer
            // however large the file is; an empty file still gets a full digest.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtil.e("getFileMD5 " + path + ": " + e);
            return "";
        } finally {
            // The stream is closed whether hashing worked or not, and a failing close is ignored
            // without changing the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; masking with 0xf drops the sign
            // extension, so the byte -93 (0xA3) becomes "a3".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
