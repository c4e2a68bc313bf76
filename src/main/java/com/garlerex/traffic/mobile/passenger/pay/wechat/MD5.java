/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.garlerex.traffic.mobile.passenger.pay.wechat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名
 */
public class MD5 {

    /**
     * @return the MD5 of the bytes as lowercase hex
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask drops sign extension: byte 0xAB shifts to -6, is masked to 10 and
                // printed as "a", then the low half gives "b".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
