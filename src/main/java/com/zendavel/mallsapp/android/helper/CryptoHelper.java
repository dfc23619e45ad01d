/*
 * Hashes a string's bytes with java.security.MessageDigest as SHA-512, SHA-256 or MD5 and returns
 * the digest as lowercase hex, two characters per byte. Each method converts input with getBytes
 * and the platform default charset, so for non-ASCII text the hash depends on that charset.
 */
package com.zendavel.mallsapp.android.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoHelper {
    public String getSha512Hash(String input) {
        try {
            // Static getInstance method is called with hashing SHA
            MessageDigest md = MessageDigest.getInstance("SHA-512");

            // digest() method called
            // to calculate message digest of an input
            // and return array of byte
            byte[] messageDigest = md.digest(input.getBytes());

            // Convert byte array into a two-digit lowercase hex string
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 256 forces a three-digit hex value whose first digit is dropped. For byte
                // 0x0A: 10 + 256 = 266, which is "10a" in hex, and substring(1) gives "0a".
                hexString.append(Integer.toString((messageDigest[i] & 0xff) + 256, 16).substring(1));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Any exception raised while hashing is caught here and leads to a null return.
     */
    public String getSha256Hash(String input) {
        try {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                md = null;
            }
            md.reset();
            byte[] buffer = input.getBytes();
            md.update(buffer);
            byte[] digest = md.digest();

            return bin2hex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns "" instead of null when MD5 is unavailable.
     */
    public String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String s = Integer.toHexString(b & 0xFF);
                // Pads single-digit values: byte 5 gives "5" and becomes "05".
                while (s.length() < 2) {
                    s = "0"+s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each byte adds exactly two characters, hence the capacity of length times two; 0xFF gives
     * "ff".
     */
    private String bin2hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
