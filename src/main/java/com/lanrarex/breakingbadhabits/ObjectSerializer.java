/*
 * Converts a Serializable object to text and back: Java serialization bytes are written as
 * letters, two per byte, and read back the same way.
 */
package com.lanrarex.breakingbadhabits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    /**
     * Null becomes the empty string; a runtime error while writing also yields empty, while an
     * IOException reaches the caller.
     */
    public static String serialize(Serializable object) throws IOException {
        if(object == null)
        {
            return "";
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream( baos );
            oos.writeObject( object );
            oos.close();
            return encodeBytes(baos.toByteArray());
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Null or empty input gives null; any read or decode failure is printed and turned into an
     * IOException.
     */
    public static Object deserialize(String pStr) throws IOException {
        if(pStr == null || pStr.length() == 0)
        {
            return null;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream( decodeBytes(pStr) );
            ObjectInputStream ois = new ObjectInputStream( bais );
            return ois.readObject();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // On failure this throws, so callers keep their own fallback.
        throw new IOException("stored object could not be read");
    }

    /**
     * Each byte becomes two letters from a to p, high nibble first: 0x3C gives d then m, and -1
     * (0xFF) gives pp.
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }

        return strBuf.toString();
    }

    /**
     * Inverse of encodeBytes: each letter pair rebuilds one byte from its two nibbles, so input
     * must have even length, as an odd length makes the last charAt throw.
     */
    public static byte[] decodeBytes(String pStr) {
        byte[] bytes = new byte[pStr.length() / 2];
        for (int i = 0; i < pStr.length(); i+=2)
        {
            char c = pStr.charAt(i);
            bytes[i/2] = (byte) ((c - 'a') << 4);
            c = pStr.charAt(i+1);
            bytes[i/2] += (c - 'a');
        }
        return bytes;
    }
}
