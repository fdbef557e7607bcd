/*
 * Stateless static helpers for registration. They compute an MD5 hex digest and an HMAC-SHA512 in
 * Base64, convert dp to pixels, pick a random integer from an inclusive range, and find the
 * device's first non-loopback IP address of a chosen family. Each method works alone, and none
 * keeps state between calls.
 */
package com.renbevia.common.registration.utils;

import android.content.Context;
import android.util.Base64;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    /**
     * Returns 32 lowercase hex characters of the MD5 digest of the password's default-charset
     * bytes.
     */
    public static String getMd5(String password) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.reset();
        md.update(password.getBytes());
        byte[] digest = md.digest();
        // Signum 1 makes the 16-byte digest read as a positive number, so no minus sign can appear
        // in the hex text.
        BigInteger bigInt = new BigInteger(1, digest);
        String hashText = bigInt.toString(16);

        // `toString(16)` drops leading zeros, so a digest starting with byte 0x0a first yields
        // "a…". The loop pads it back to "0a…", 32 characters long.
        while (hashText.length() < 32) {
            hashText = "0" + hashText;
        }
        return hashText;
    }


    /**
     * The key and message are both encoded with the default charset. Any exception yields an empty
     * string instead of a MAC.
     */
    public static String getHMAC(String key, String passw) {
        Mac sha512Hmac;
        String result = "";
        try {
            final byte[] byteKey = key.getBytes();
            sha512Hmac = Mac.getInstance("HmacSHA512");
            SecretKeySpec keySpec = new SecretKeySpec(byteKey, "HmacSHA512");
            sha512Hmac.init(keySpec);
            byte[] macData = sha512Hmac.doFinal(passw.getBytes());
            // `Base64.DEFAULT` wraps lines, so the 88-character encoding of the 64-byte SHA-512
            // MAC contains line breaks.
            result = Base64.encodeToString(macData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For example, 16 dp on a screen with density 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float rDp) {
        return rDp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Takes max before min and returns a value in [min, max] inclusive. With max 5 and min 1,
     * `nextInt(5)` gives 0–4, plus 1 gives 1–5. If max is less than min, the bound is not positive
     * and `nextInt` throws.
     */
    public static int getRandomNumber(int max, int min) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }



    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * address of the requested family. It returns "" if none matches or an exception occurs.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Classifies the address by its text: any colon means IPv6.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // strip the IPv6 zone index
                                int delim = sAddr.indexOf('%');
                                // Drops the zone index and uppercases the rest; for example,
                                // "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
