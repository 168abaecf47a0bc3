/*
 * Computes MD5 digests of a whole file or of a string's UTF-8 bytes and renders them through
 * toHexString as lowercase hexadecimal, two characters per byte. The file variant maps the file
 * read-only into memory and feeds the whole mapping to the digest in one update. Both turn a
 * missing MD5 algorithm into an unchecked RuntimeException.
 */
package com.valvafen.ovoparktv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private MD5() {
        // 不允许实例化.
    }

    // ------------------------ MD5 --------------------------------------------------

    private static final char[] hexDigits = {
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
    };

    public static String toHexString(byte[] digest) {
        // A null digest yields an empty string instead of an exception.
        if (digest == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        // Each byte widens to int with sign extension, so the 0x0F masks drop the extra sign bits:
        // byte 0xAB is -85, int 0xFFFFFFAB; shifted right by 4 and masked it gives 10 ('a'), and
        // masked alone it gives 11 ('b').
        for (int b : digest) {
            sb.append(hexDigits[(b >> 4) & 0x0F]);
            sb.append(hexDigits[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 计算文件的 MD5 摘要.
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static String md5(File file) throws IOException {
        String hexstring;
        MessageDigest md5 = null;
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            channel = fis.getChannel();
            MappedByteBuffer buf;
            // Maps from offset 0 for the length read now; an empty file gives an empty buffer and
            // the digest of empty input, and FileChannel.map rejects sizes above
            // Integer.MAX_VALUE.
            buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            md5.update(buf);
            hexstring = toHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            // In finally so the stream and channel are closed whether hashing succeeds or throws.
            IOUtil.closeQuietly(fis);
            IOUtil.closeQuietly(channel);
        }

        return hexstring;
    }

    public static String md5(String text) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException here.
            md.update(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        byte[] digest = md.digest();
        return toHexString(digest);
    }
}
