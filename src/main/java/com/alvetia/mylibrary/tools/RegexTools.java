/*
 * Checks mainland phone numbers and passwords against regular expressions that must match the
 * whole string; null input is just invalid.
 */
package com.alvetia.mylibrary.tools;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexTools {

    /** 11位大陆手机号 */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /** 6-16位数字、英文字母或下划线 */
    public static boolean isPasswordValid(String password) {
        return password != null && Pattern.matches("^\\w{6,16}$", password);
    }
}
