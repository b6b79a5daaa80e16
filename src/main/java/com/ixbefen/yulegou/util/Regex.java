/*
 * Accepts a phone string that is either 11 digits starting with 1, or a 0, then two or three
 * digits, an optional hyphen and seven or eight digits. Null is rejected.
 */
package com.ixbefen.yulegou.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Regex {
    /** 手机号: 1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 固定电话: 区号 + 号码, 例如 023-12345678 */
    private static final Pattern FIXED_LINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isValidTelPhone(String phone) {
        return phone != null && (MOBILE.matcher(phone).matches() || FIXED_LINE.matcher(phone).matches());
    }
}
