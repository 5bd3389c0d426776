/*
 * Builds request signatures with MD5 from sorted parameters and a secret.
 */
package com.bumptech.glide;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** The app's request signing (not Glide's). */
public final class c_2 {
    private c_2() {
    }

    /**
     * The signature of a request: the lower-case MD5 hex (32 digits) of "k1=v1&k2=v2&...&secret=S" over
     * the parameters in key order, leaving out null values.
     */
    public static String F(TreeMap<String, String> params, String secret) {
        // Entries {b=2, a=1, c=null} with secret S give the text "a=1&b=2&secret=S"; keys and
        // values go in unencoded.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("secret=").append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, and %032x restores leading zeros
            // that the number would drop.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is wrapped as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
