/*
 * Encrypts byte arrays with AES in CBC mode with PKCS5 padding and returns the ciphertext as a
 * Base64 string, through one lazily created shared instance. The constructor builds the key spec
 * from the ASCII bytes of sKey and the IV spec from the bytes of ivParameter once, and each
 * encrypt call reuses both with a fresh Cipher.
 */
package com.ixnodor.agent.app.encryption;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES128Encode {

    private static AES128Encode instance;

    /**
     * PKCS5 padding always pads up to a multiple of the 16-byte AES block, so a 20-byte input
     * gives 32 bytes of ciphertext and an empty input gives 16.
     */
    private final String CIPHERMODEPADDING = "AES/CBC/PKCS5Padding";//使用的加密模式
    private static String ivParameter="YOUR_AES_IV_16B_";
    private SecretKeySpec skforAES = null ;
    private byte[] iv = ivParameter.getBytes();
    String sKey = "YOUR_AES_KEY_16B"; // key
    private IvParameterSpec IV;

    private AES128Encode(){


        try {
            // The key material comes from sKey's ASCII bytes; if the charset lookup throws, the
            // exception is only printed and skforAES stays null.
            byte[] ivBytes = sKey.getBytes("ASCII");
            skforAES =new SecretKeySpec(ivBytes, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        IV= new IvParameterSpec(iv);


    }


    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static AES128Encode getInstance() {
        if (instance == null) {
            synchronized (AES128Encode.class) {
                if (instance == null) {
                    instance = new AES128Encode();
                }
            }
        }
        return instance;
    }



    /**
     * Encrypts with the shared key and IV, then Base64-encodes the raw cipher bytes through
     * Base64Encoder.
     */
    public String encrypt(byte[] content){
        return Base64Encoder.encode(encrypt(CIPHERMODEPADDING, skforAES, IV, content));
    }
    /**
     * @param content 需要加密的内容
     */
    private byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] content) {
        // The Cipher is a local obtained and initialised on every call, so concurrent callers of
        // the shared instance do not share cipher state.
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            cipher = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            cipher = null;
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        try {
            return cipher.doFinal(content);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only when doFinal throws a block-size or padding exception, so the caller
        // receives null instead of ciphertext.
        return null;
    }

}
