/*
 * Encrypts text with an RSA public key in fixed-size chunks, so input longer than one RSA block
 * can still be sent.
 */
package com.fenmetix.libopensdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the request parameters.
 */
public class RSAUtil {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    // PKCS#1 v1.5 padding takes 11 bytes of every block.
    private static final int PADDING_SIZE = 11;

    private RSAUtil() {
    }

    /**
     * Encrypts the UTF-8 bytes of data with the Base64 X.509 public key: RSA/ECB/PKCS1Padding in
     * chunks of (key bytes - 11), cipher blocks concatenated, Base64 without line wraps.
     */
    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));

        // Modulus size in bytes, rounded up: a 2048-bit key gives (2048 + 7) / 8 = 256, so
        // chunkSize is 245.
        int blockSize = (key.getModulus().bitLength() + 7) / 8;
        int chunkSize = blockSize - PADDING_SIZE;

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // Chunks count UTF-8 bytes, not characters, so a multi-byte character may be split across
        // two blocks; the decrypted blocks must be joined before decoding the text.
        byte[] plain = data.getBytes(Charset.forName("UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each doFinal resets the cipher for the next chunk. Example with a 2048-bit key: 600
        // bytes split as 245, 245 and 110, giving three 256-byte blocks, 768 bytes and 1024 Base64
        // characters.
        for (int offset = 0; offset < plain.length; offset += chunkSize) {
            int length = Math.min(chunkSize, plain.length - offset);
            out.write(cipher.doFinal(plain, offset, length));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
