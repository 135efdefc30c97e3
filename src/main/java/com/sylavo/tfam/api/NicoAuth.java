package com.sylavo.tfam.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates the value of the http header "X-nico-auth".
 */
public class NicoAuth {
    public static final String FIELD_NAME_AUTH_HEADER = "X-nico-auth";

    private static final String API_KEY    = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";


    public static String getAuthHeaderValue(final int userId, final String userToken) {
        if ( userId <= 0 || TextUtils.isEmpty(userToken) ) {
            return null;
        }

        String nonce = NicoAuth.createNonce();
        long timestamp = NicoAuth.createTimestamp();

        StringBuilder sb = new StringBuilder();
        sb.append("nicoauth_apikey=");
        sb.append(API_KEY);

        sb.append(", ");
        sb.append("nicoauth_userid=");
        sb.append(NicoAuth.filterUserId(userId));

        sb.append(", ");
        sb.append("nicoauth_timestamp=");
        sb.append(timestamp);

        sb.append(", ");
        sb.append("nicoauth_nonce=");
        sb.append(nonce);

        sb.append(", ");
        sb.append("nicoauth_signature=");
        sb.append(NicoAuth.createSignature(userId, timestamp, nonce));

        sb.append(", ");
        sb.append("nicoauth_usertoken=");
        sb.append(userToken);

        return sb.toString();
    }


    public static String createNonce() {
        BigInteger bigInt = new BigInteger(130, new SecureRandom());
        return NicoAuth.sha256(bigInt.toString(32));
    }


    public static long createTimestamp() {
        return TimeUnit.MILLISECONDS.toSeconds( System.currentTimeMillis() );
    }


    public static String createSignature(final int userId, final long timestamp, final String nonce) {
        String userIdParam = NicoAuth.filterUserId(userId);

        StringBuilder sb = new StringBuilder();
        sb.append(userIdParam);
        sb.append(timestamp);
        sb.append(nonce);
        sb.append(API_SECRET);

        return HmacSha256.create(sb.toString(), API_SECRET);
    }


    private static String filterUserId(final int userId) {
        return userId <= 0 ? "0" : Integer.toString(userId);
    }


    public static String md5(final String source) {
        String m = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes("UTF-8"));
            BigInteger bi = new BigInteger(1, md.digest());
            m = String.format("%032x", bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return m;
    }


    public static String sha256(String source) {
        String m = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(source.getBytes("UTF-8"));
            BigInteger bi = new BigInteger(1, md.digest());
            m = String.format("%064x", bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return m;
    }


    public static class HmacSha256 {
        private static final String ALGORISM = "hmacSHA256";
        public static String create(final String textToCalc, final String key) {
            SecretKeySpec sk = new SecretKeySpec(key.getBytes(), ALGORISM);
            try {
                Mac mac = Mac.getInstance(ALGORISM);
                mac.init(sk);
                byte[] dig = mac.doFinal(textToCalc.getBytes());
                return HmacSha256.hex(dig);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
            return "";
        }

        private static String hex(byte[] bytes) {
            String result = "";
            for ( byte b : bytes ) {
                int intVal = b & 0xFF;
                if ( intVal < 0x10 ) result += "0";
                result += Integer.toHexString(intVal);
            }
            return result;
        }
    }

}
