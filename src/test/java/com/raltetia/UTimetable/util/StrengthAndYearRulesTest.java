/*
 * Pins the three grades getStrength returns: eight characters mixing three kinds (lower case,
 * upper case or underscore, digits) give 强; seven, six, or eight of two kinds give 中; five
 * characters, or eight digits alone, give 弱.
 */
package com.raltetia.UTimetable.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StrengthAndYearRulesTest {

    @Test
    public void strengthNeedsLengthAndCharacterKinds() {
        assertEquals("强", PasswordStrengthUtil.getStrength("abC12345"));
        assertEquals("中", PasswordStrengthUtil.getStrength("abC1234"));
        assertEquals("中", PasswordStrengthUtil.getStrength("abcdefg1"));
        assertEquals("中", PasswordStrengthUtil.getStrength("abc123"));
        assertEquals("弱", PasswordStrengthUtil.getStrength("aB1#5"));
        assertEquals("弱", PasswordStrengthUtil.getStrength("12345678"));
        assertEquals("强", PasswordStrengthUtil.getStrength("zw_12345"));
    }
}
