/*
 * Checks strings against Android's built-in Patterns for email, phone, IP address and web URL.
 * Each method returns false for blank input and otherwise reports whether the pattern is found.
 */
package com.torbeno.android.imei.utils;

import android.util.Patterns;

import com.torbeno.android.agnetty.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    public static boolean isEmail(String email) {
        // Blank input, as judged by StringUtil.isBlank, returns false without running the pattern.
        if (StringUtil.isBlank(email)) {
            return false;
        }

        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(email);
        // find() succeeds if the pattern matches any part of the string, so extra text around a
        // valid address still returns true.
        return matcher.find();
    }

    public static boolean isPhone(String phone) {
        if (StringUtil.isBlank(phone)) {
            return false;
        }

        Pattern pattern = Patterns.PHONE;
        Matcher matcher = pattern.matcher(phone);
        // As in isEmail, a match in any part of the string is enough.
        return matcher.find();
    }

    public static boolean isIpAddress(String ipAddress) {
        if (StringUtil.isBlank(ipAddress)) {
            return false;
        }

        Pattern pattern = Patterns.IP_ADDRESS;
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.find();
    }

    public static boolean isWebUrl(String url) {
        if (StringUtil.isBlank(url)) {
            return false;
        }

        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(url);
        // The same any-part matching applies, so a URL embedded in longer text passes.
        return matcher.find();
    }

}
