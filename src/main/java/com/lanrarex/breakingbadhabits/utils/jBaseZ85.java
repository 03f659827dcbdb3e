package com.lanrarex.breakingbadhabits.utils;

import java.io.ByteArrayOutputStream;

/**
 * Z85 decoder (ZeroMQ RFC 32/Z85): every 5 characters of the 85-character alphabet carry 4 bytes, most significant
 * first. A last group shorter than 5 characters is padded with the highest digit and yields one byte less than its
 * length, as in Ascii85.
 */
public class jBaseZ85 {

    private static final String ALPHABET =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.-:+=^!/*?&<>()[]{}@%$#";

    public static byte[] decode(String input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int start = 0; start < input.length(); start += 5) {
            int length = Math.min(5, input.length() - start);
            long value = 0;
            for (int i = 0; i < 5; i++) {
                int digit = i < length ? ALPHABET.indexOf(input.charAt(start + i)) : 84;
                if (digit < 0) {
                    throw new IllegalArgumentException("not a Z85 character: " + input.charAt(start + i));
                }
                value = value * 85 + digit;
            }
            for (int i = 0; i < length - 1; i++) {
                out.write((int) (value >>> (24 - 8 * i)) & 0xFF);
            }
        }
        return out.toByteArray();
    }
}
