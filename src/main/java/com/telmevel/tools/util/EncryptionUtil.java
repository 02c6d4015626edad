/*
 * Computes the MD5 digest of text as a hex string.
 */
package com.telmevel.tools.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtil {
    /**
     * Lower-case hex of the MD5 of the UTF-8 text, 32 characters.
     */
    public static String md5Encode(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned. %032x restores the leading zeros that BigInteger
        // drops, so a digest starting with a zero byte still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
