package com.garlerex.traffic.mobile.passenger.common.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Validator {
    // 手机号: 11 digits starting with 1
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
