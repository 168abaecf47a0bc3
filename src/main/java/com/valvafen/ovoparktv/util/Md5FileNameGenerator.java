/*
 * Turns a URI string into a file name by hashing its bytes with MD5 and printing the 128-bit
 * result in base 36.
 */
package com.valvafen.ovoparktv.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    @Override
    public String generate(String imageUri) {
        // getBytes() uses the platform default charset.
        byte[] md5 = getMD5(imageUri.getBytes());
        // BigInteger reads the digest as two's complement, so a digest with its top bit set is
        // negative; abs removes the sign so no '-' appears, and leading zeros vanish, so name
        // lengths vary.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(RADIX);
    }

    /**
     * MD5 摘要计算(byte[]).<br>
     */

    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(data);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
