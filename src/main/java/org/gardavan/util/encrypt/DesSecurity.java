/*
 * Encrypts and decrypts bytes, Base64 text and streams with DES in CBC mode and PKCS5 padding.
 * Each constructor derives an 8-byte DES key and an 8-byte IV by hashing two strings. initCipher
 * then builds one encrypting and one decrypting Cipher, and every method of the instance reuses
 * them. The byte and string methods end each call with doFinal, which returns the cipher to its
 * initialized state, so one instance can serve many calls in turn.
 */
package org.gardavan.util.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class DesSecurity {

    Cipher enCipher;

    Cipher deCipher;

    /**
     * Delegates with fixed built-in key and IV strings, so every instance built this way produces
     * and accepts the same ciphertext.
     */
    public DesSecurity() throws GeneralSecurityException {
        this("DES_KEY_PLACEHOLDER", "DES_IV_PLACEHOLDER");
    }

    public DesSecurity(String key, String iv) throws GeneralSecurityException {
        if (key == null) {
            throw new NullPointerException("Parameter is null!");
        }
        // The key string is hashed with MD5 into 16 bytes. The IV string is hashed with SHA-256,
        // and only its first 8 bytes, the DES block size, become the IV. getBytes uses the
        // platform default charset, so both sides must share it to derive the same key.
        MessageDigest mdkey = MessageDigest.getInstance("MD5");
        mdkey.update(key.getBytes());
        MessageDigest mdIv = MessageDigest.getInstance("SHA-256");
        mdIv.update(iv.getBytes());
        byte[] digest = new byte[8];
        System.arraycopy(mdIv.digest(), 0, digest, 0, 8);
        initCipher(mdkey.digest(), digest);
    }

    private void initCipher(byte[] secKey, byte[] secIv)
            throws GeneralSecurityException {
        // DESKeySpec takes only the first 8 of the 16 MD5 bytes as the key.
        DESKeySpec dks = new DESKeySpec(secKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(secIv);
        enCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        enCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
        deCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
    }

    public byte[] nativeEncrypt(byte[] data) throws GeneralSecurityException {
        return enCipher.doFinal(data);
    }

    public String encrypt(byte[] data) throws GeneralSecurityException {
        return Base64.encodeBase64String(enCipher.doFinal(data));
    }
    
    /**
     * The URL-safe alphabet uses '-' and '_' instead of '+' and '/' and omits '=' padding.
     */
    public String encrypt2URLSafeString(byte[] data) throws GeneralSecurityException {
        return Base64.encodeBase64URLSafeString(enCipher.doFinal(data));
    }

    public byte[] nativeDecrypt(byte[] data) throws GeneralSecurityException {
        return deCipher.doFinal(data);
    }

    public byte[] decrypt(String data) throws GeneralSecurityException {
        return deCipher.doFinal(Base64.decodeBase64(data));
    }

    public void encrypt(InputStream is, OutputStream os)
            throws GeneralSecurityException, IOException {
        if (is == null) {
            throw new NullPointerException("Inputstream is null!");
        }
        if (os == null) {
            throw new NullPointerException("OutputStream is null!");
        }
        // cos.flush does not emit a partial block still held by the cipher. For a 10-byte input
        // the loop writes 8 bytes and the doFinal below writes the last padded 8, 16 in all.
        CipherOutputStream cos = new CipherOutputStream(os, enCipher);
        byte[] buffer = new byte[2048];
        int read;
        while ((read = is.read(buffer, 0, buffer.length)) >= 0) {
            cos.write(buffer, 0, read);
            cos.flush();
        }
        // write the final padded block without closing the caller's stream
        os.write(enCipher.doFinal());
        os.flush();
    }

    public void decrypt(InputStream is, OutputStream os)
            throws GeneralSecurityException, IOException {
        if (is == null) {
            throw new NullPointerException("Inputstream is null!");
        }
        if (os == null) {
            throw new NullPointerException("OutputStream is null!");
        }
        // CipherInputStream runs the final decryption itself when the input ends, so padding is
        // removed without a call after the loop; neither stream is closed here.
        CipherInputStream cis = new CipherInputStream(is, deCipher);
        byte[] buffer = new byte[2048];
        int read;
        while ((read = cis.read(buffer, 0, buffer.length)) >= 0) {
            os.write(buffer, 0, read);
            os.flush();
        }
    }

}
