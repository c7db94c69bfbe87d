/*
 * Encrypts and decrypts byte arrays, Base64 strings and streams with AES/ECB/PKCS5Padding. The key
 * is the first 16 bytes of the SHA-256 digest of a key string. Each instance builds one encrypting
 * and one decrypting Cipher at construction, and every public method shares them; because a Cipher
 * holds state between calls, the methods are synchronized. defaultInstantce is built with the
 * no-argument constructor's key.
 */
package org.gardavan.util.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesSecurity
{
    public static final AesSecurity defaultInstantce;
    
    static
    {
        // A GeneralSecurityException here is wrapped unchecked, so a failure makes initialization
        // of the class itself fail.
        try
        {
            defaultInstantce = new AesSecurity();
        }
        catch (GeneralSecurityException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    Cipher enCipher;
    
    Cipher deCipher;
    
    public AesSecurity() throws GeneralSecurityException
    {
        this("DEFAULT_AES_KEY_PLACEHOLDER");
        
    }
    
    public AesSecurity(String key) throws GeneralSecurityException
    {
        if (key == null)
        {
            throw new NullPointerException("Parameter is null!");
        }
        MessageDigest mdKey = MessageDigest.getInstance("SHA-256");
        // getBytes uses the platform default charset, so a key with non-ASCII characters can yield
        // different keys on differently configured machines.
        mdKey.update(key.getBytes());
        byte[] digest = new byte[16];
        // Keeping 16 of the 32 digest bytes gives a 128-bit AES key.
        System.arraycopy(mdKey.digest(), 0, digest, 0, 16);
        initCipher(digest);
    }
    
    private void initCipher(byte[] secKey) throws GeneralSecurityException
    {
        SecretKeySpec key = new SecretKeySpec(secKey, "AES");
        enCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        deCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        enCipher.init(Cipher.ENCRYPT_MODE, key);
        deCipher.init(Cipher.DECRYPT_MODE, key);
    }
    
    public synchronized byte[] nativeEncrypt(byte[] data) throws GeneralSecurityException
    {
        return enCipher.doFinal(data);
    }
    
    public synchronized String encrypt(byte[] data) throws GeneralSecurityException
    {
        // Standard Base64; encrypt2URLSafeString uses the URL-safe alphabet without padding.
        return Base64.encodeBase64String(enCipher.doFinal(data));
    }
    
    public synchronized String encrypt2URLSafeString(byte[] data)
            throws GeneralSecurityException
    {
        return Base64.encodeBase64URLSafeString(enCipher.doFinal(data));
    }
    
    public synchronized byte[] nativeDecrypt(byte[] data) throws GeneralSecurityException
    {
        return deCipher.doFinal(data);
    }
    
    public synchronized byte[] decrypt(String data) throws GeneralSecurityException
    {
        return deCipher.doFinal(Base64.decodeBase64(data));
    }
    
    public synchronized void encrypt(InputStream is, OutputStream os)
            throws GeneralSecurityException, IOException
    {
        if (is == null)
        {
            throw new NullPointerException("Inputstream is null!");
        }
        if (os == null)
        {
            throw new NullPointerException("OutputStream is null!");
        }
        // cos is not closed, because closing it would also close os.
        CipherOutputStream cos = new CipherOutputStream(os, enCipher);
        byte[] buffer = new byte[2048];
        do
        {
            int read = is.read(buffer, 0, 2048);
            if (read < 0)
                break;
            cos.write(buffer, 0, read);
            // The loop sends all but the final block through the CipherOutputStream.
            cos.flush();
        }
        while (true);
        // write the final padded block without closing the caller's stream
        os.write(enCipher.doFinal());
        os.flush();
    }
    
    public synchronized void decrypt(InputStream is, OutputStream os)
            throws GeneralSecurityException, IOException
    {
        if (is == null)
        {
            throw new NullPointerException("Inputstream is null!");
        }
        if (os == null)
        {
            throw new NullPointerException("OutputStream is null!");
        }
        // CipherInputStream finishes deCipher when the input ends, which yields the unpadded last
        // block and resets the cipher for the next call; is is not closed here.
        CipherInputStream cis = new CipherInputStream(is, deCipher);
        byte[] buffer = new byte[2048];
        do
        {
            int read = cis.read(buffer, 0, 2048);
            if (read < 0)
                break;
            os.write(buffer, 0, read);
            os.flush();
        }
        while (true);
    }
    
}
