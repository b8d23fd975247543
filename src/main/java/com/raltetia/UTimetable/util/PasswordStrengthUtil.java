/*
 * Rates a password 强, 中 or 弱 from its length and how many of four character kinds occur in it.
 */
package com.raltetia.UTimetable.util;

/**
 * 按长度和字符种类（数字、小写字母、大写字母、其他符号）判断密码强度。
 */
public class PasswordStrengthUtil {

    public static String getStrength(String pwd) {
        int digit = 0, lower = 0, upper = 0, other = 0;
        for (char c : pwd.toCharArray()) {
            // Each kind is a 0/1 flag, not a count, so repeats add nothing.
            if (Character.isDigit(c)) digit = 1;
            else if (c >= 'a' && c <= 'z') lower = 1;
            else if (c >= 'A' && c <= 'Z') upper = 1;
            else other = 1;
        }
        int kinds = digit + lower + upper + other;
        // For example, "Abc12345!x" is 10 long with 4 kinds and gives 强; "abc123" is 6 long with 2
        // kinds and gives 中.
        if (pwd.length() >= 8 && kinds >= 3) return "强";
        if (pwd.length() >= 6 && kinds >= 2) return "中";
        return "弱";
    }
}
