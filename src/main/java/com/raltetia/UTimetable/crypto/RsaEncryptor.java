/*
 * Encrypts a password with a raw RSA public key given as hex modulus and exponent. The block uses
 * the PKCS #1 v1.5 type 2 layout: 0x00, 0x02, nonzero random bytes, 0x00, then the UTF-8 message,
 * filling the modulus byte length. The padded number is raised to the exponent mod the modulus and
 * returned as even-length hex.
 */
package com.raltetia.UTimetable.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class RsaEncryptor {

    private static BigInteger modulus;

    private static BigInteger exponent;

    public static String rsaEncrypt(String password, String modulus_16, String exponent_16) {
        modulus = new BigInteger(modulus_16, 16);
        exponent = new BigInteger(exponent_16, 16);
        // Block length is the modulus size in bytes; a 1024-bit modulus gives (1024+7)>>3 = 128.
        BigInteger m = padPlaintext(password, (modulus.bitLength() + 7) >> 3);
        BigInteger c = modPowPublic(m);
        String h = c.toString(16);
        // Pads to whole bytes, e.g. "abc" becomes "0abc".
        if ((h.length() & 1) != 0) {
            h = "0" + h;
        }
        return h;

    }

    private static BigInteger modPowPublic(BigInteger m) {
        return m.modPow(exponent, modulus);
    }

    private static BigInteger padPlaintext(String plaintext, int n) {
        int i = plaintext.length() - 1;
        byte byteTmp[] = new byte[n];
        // Keeps room for the 11 bytes of padding overhead and returns null when the text is too
        // long.
        if (n < plaintext.length() + 11) {
            return null;
        } else
            for (; i >= 0 && n > 0; ) {
                int c = plaintext.codePointAt(i--);
                //utf-8编码
                if (c < 128) { // encode using utf-8
                    byteTmp[--n] = (byte) c;
                } else if ((c > 127) && (c < 2048)) {
                    byteTmp[--n] = (byte) ((c & 63) | 128);
                    byteTmp[--n] = (byte) ((c >> 6) | 192);
                } else {
                    byteTmp[--n] = (byte) ((c & 63) | 128);
                    byteTmp[--n] = (byte) (((c >> 6) & 63) | 128);
                    byteTmp[--n] = (byte) ((c >> 12) | 224);
                }
            }
        byteTmp[--n] = 0;
        byte randomByte[] = new byte[1];
        Random rng = new SecureRandom();
        while (n > 2) {
            randomByte[0] = 0;
            while (randomByte[0] == 0) {
                rng.nextBytes(randomByte);
            }
            byteTmp[--n] = randomByte[0];
        }
        byteTmp[--n] = 2;
        // The leading zero keeps the two's-complement BigInteger positive.
        byteTmp[--n] = 0;
        return new BigInteger(byteTmp);
    }
}
