/*
 * Tests a phone number against a precompiled pattern; null gives false instead of an exception.
 */
package com.garlerex.traffic.mobile.passenger.common.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Validator {
    // 手机号：以 1 开头的 11 位数字
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * For example, "12345678901" matches, while "2345678901" (10 digits) does not.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
