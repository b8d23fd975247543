/*
 * Converts between hex strings, always lowercase on output, and standard base64 text. LoginSession
 * uses it to turn the server's base64 key into hex and the hex ciphertext back into base64.
 * Encoding packs each three hex digits, 12 bits, into two base64 characters and pads with '=' to a
 * multiple of four. Decoding runs a four-state machine that turns each four base64 characters, 24
 * bits, into six hex digits.
 */
package com.raltetia.UTimetable.crypto;

class Base64Codec {

    private static String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static char padChar = '=';

    private static String hexDigits = "0123456789abcdef";

    /**
     * x must be 0 to 15; any other value makes charAt throw StringIndexOutOfBoundsException.
     */
    private static char hexDigit(int x) {
        return hexDigits.charAt(x);//从16进制里指定位置找
    }

    /*
     将hex转换成base64
     */
    static String hexToBase64(String h) {
        StringBuilder s = new StringBuilder();
        int i;
        // Example: "abc" parses to 2748, giving 2748>>6 = 42 ('q') and 2748&63 = 60 ('8'). Padding
        // then yields "q8==". Non-hex characters make parseInt throw NumberFormatException.
        for (i = 0; i + 3 <= h.length(); i += 3) {
            int c = Integer.parseInt(h.substring(i, i + 3), 16);//转成10进制
            s.append(base64Alphabet.charAt(c >> 6));//前6位
            s.append(base64Alphabet.charAt(c & 63));//后6位
        }
        if (i + 1 == h.length()) {
            int c = Integer.parseInt(h.substring(i, i + 1), 16);
            s.append(base64Alphabet.charAt(c << 2));//补两个0到末尾
        } else if (i + 2 == h.length()) {
            int c = Integer.parseInt(h.substring(i, i + 2), 16);
            s.append(base64Alphabet.charAt(c >> 2));//前6位
            s.append(base64Alphabet.charAt((c & 3) << 4));//接上最后2位并补4个0
        }
        while ((s.length() & 3) > 0) s.append(padChar);//用=补齐（长度为4的倍数）
        return s.toString();
    }

    /*
     将base64 转换成 hex
     */
    static String base64ToHex(String s) {
        StringBuilder ret = new StringBuilder();
        int len = s.length();
        int i = 0;
        int c = 0;
        int n = 0;
        // Characters outside the alphabet are skipped, and the first '=' ends decoding. State n
        // records how many bits are carried in c. Example: "q8q8" gives 'a' (42>>2), then 'b'
        // ((2<<2)|3), then 'c' and 'a', then 'b' and 'c', for "abcabc".
        while (i < len && s.charAt(i) != padChar) {//遇到=即停止
            int v = base64Alphabet.indexOf(s.charAt(i));//字符在字母表中的位置
            if (v >= 0) {
                if (n == 0) {
                    ret.append(hexDigit(v >> 2));
                    n = 1;
                    c = v & 3;
                } else if (n == 1) {
                    ret.append(hexDigit((c << 2) | (v >> 4)));
                    c = v & 0xf;
                    n = 2;
                } else if (n == 2) {
                    ret.append(hexDigit(c));
                    ret.append(hexDigit(v >> 2));
                    c = v & 3;
                    n = 3;
                } else {
                    ret.append(hexDigit((c << 2) | (v >> 4)));
                    ret.append(hexDigit(v & 0xf));
                    n = 0;
                }
            }
            ++i;
        }
        // A lone trailing character leaves 2 bits in c, which are shifted to fill one hex digit.
        if (n == 1) ret.append(hexDigit(c << 2));
        return ret.toString();
    }

}
