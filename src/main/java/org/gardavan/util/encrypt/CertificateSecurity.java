package org.gardavan.util.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.Validate;
import org.gardavan.base.io.DefaultResourceLoader;
import org.gardavan.base.io.ResourceLoader;

/**
 * A CertificateSecurity instance supported the function encrypt/decrypt data
 * and sign/verify data.
 * <p/>
 * 
 * One able to create a CertificateSecurity instance specifing the certificate
 * file or keystore file. In case of create with a certificate file,only the
 * public key functions are supported,the keystore file is supported for all
 * functions.
 * 
 * @see #CertificateSecurity(String)
 * @see #CertificateSecurity(String, String, String)
 * 
 * 
 */
public class CertificateSecurity
{
    
    /**
     * This stays null when the instance is built from a certificate file, so signing and
     * private-key cipher calls need the keystore constructor.
     */
    private PrivateKey privateKey;
    
    private PublicKey publicKey;
    
    /**
     * Ciphers are created on first use, one per key and direction. With RSA/ECB/PKCS1Padding each
     * call takes at most the key size minus 11 bytes, for example 245 bytes for a 2048-bit key.
     */
    private Cipher pubEnCipher;
    
    private Cipher pubDeCipher;
    
    private Cipher priEnCipher;
    
    private Cipher priDeCipher;
    
    /**
     * Create a CertificateSecurity instance specify the keystore file to used.
     * <p/>
     * 
     * The keystore is loaded in the JKS format.
     * <p/>
     * 
     * @param ksFile
     *            Name of keystore file, resolved with
     *            {@link ResourceLoader#getResource(String)}.
     * @param password
     *            password of the keystore,null indicate with no password.
     * @param certAlias
     *            alias of the certificate in the keystore,used for get
     *            certificate.
     * @throws GeneralSecurityException
     * @throws IOException
     */
    public CertificateSecurity(String ksFile, String password, String certAlias)
            throws GeneralSecurityException, IOException
    {
        // ksFile and certAlias must be non-empty, while a null password is allowed.
        Validate.notEmpty(ksFile, "ksFile is empty!");
        Validate.notEmpty(certAlias, "certAlias is empty!");
        InputStream ksIs = null;
        KeyStore ks = null;
        Certificate cert = null;
        try
        {
            ResourceLoader loader = new DefaultResourceLoader();
            // The finally block closes the stream even when loading fails.
            ksIs = loader.getResource(ksFile).getInputStream();
            ks = KeyStore.getInstance("JKS");
            if (password != null)
            {
                ks.load(ksIs, password.toCharArray());
            }
            else
            {
                ks.load(ksIs, null);
            }
        }
        finally
        {
            if (ksIs != null)
            {
                ksIs.close();
            }
        }
        
        // An unknown alias gives a null certificate, so getPublicKey throws. The same password
        // unlocks both the store and the key. An entry that holds no key gives a null private key.
        cert = ks.getCertificate(certAlias);
        this.privateKey = (PrivateKey) ks.getKey(certAlias,
                password == null ? null : password.toCharArray());
        publicKey = cert.getPublicKey();
        
    }
    
    /**
     * Create a CertificateSecurity instance specify the certificate file to
     * used.
     * 
     * @see #CertificateSecurity(String, String, String)
     * 
     * @param certFile
     * @throws IOException
     * @throws GeneralSecurityException
     */
    public CertificateSecurity(String certFile) throws GeneralSecurityException,
            IOException
    {
        Validate.notEmpty(certFile, "certFile is empty!");
        InputStream certIs = null;
        Certificate cert = null;
        try
        {
            ResourceLoader loader = new DefaultResourceLoader();
            certIs = loader.getResource(certFile).getInputStream();
            // Only the public key is kept from the X.509 certificate.
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            cert = factory.generateCertificate(certIs);
            publicKey = cert.getPublicKey();
        }
        finally
        {
            if (certIs != null)
            {
                certIs.close();
            }
        }
    }
    
    /**
     * Use the certificate private key to sign data with "SHA1withRSA"
     * algorithm.
     * 
     * @param data
     * @return
     * @throws GeneralSecurityException
     */
    public byte[] sign(byte[] data) throws GeneralSecurityException
    {
        return sign(data, "SHA1withRSA");
    }
    
    /**
     * Use the certificate private key to sign data.
     * 
     * @param data
     * @param signaturer
     *            Name of the signature algorithm, like "SHA1withRSA" ,
     *            default use "SHA1withRSA".
     * @return
     * @throws GeneralSecurityException
     */
    public byte[] sign(byte[] data, String signaturer) throws GeneralSecurityException
    {
        Validate.notNull(data, "data is null!");
        // A null algorithm name falls back to SHA1withRSA.
        if (signaturer == null)
        {
            signaturer = "SHA1withRSA";
        }
        
        // A new Signature is made on every call, so signing holds no shared state and takes no
        // lock.
        Signature signSig = Signature.getInstance(signaturer);
        signSig.initSign(privateKey);
        signSig.update(data);
        
        return signSig.sign();
    }
    
    /**
     * Use the certificate private key to sign data with "SHA1withRSA"
     * algorithm,and return a url safe string.
     * 
     * @param data
     * @return
     * @throws GeneralSecurityException
     */
    public String sign2String(byte[] data) throws GeneralSecurityException
    {
        return sign2String(data, "SHA1withRSA");
    }
    
    /**
     * Use the certificate private key to sign data,and return a url safe
     * string.
     * 
     * @param data
     * @param signaturer
     *            Name of the signature algorithm, like "SHA1withRSA" ,
     *            default use "SHA1withRSA".
     * @return
     * @throws GeneralSecurityException
     */
    public String sign2String(byte[] data, String signaturer)
            throws GeneralSecurityException
    {
        Validate.notNull(data, "data is null!");
        if (signaturer == null)
        {
            signaturer = "SHA1withRSA";
        }
        
        Signature signSig = Signature.getInstance(signaturer);
        signSig.initSign(privateKey);
        signSig.update(data);
        
        // The result is URL-safe Base64 without padding, which the String verify overloads can
        // read back.
        return Base64.encodeBase64URLSafeString(signSig.sign());
    }
    
    /**
     * Use the certificate public key to verify the sign data with
     * "SHA1withRSA" algorithm.
     * 
     * @param data
     * @param sign
     *            signed String or byte[].
     * @return
     * @throws GeneralSecurityException
     */
    public boolean verify(byte[] data, String sign)
            throws GeneralSecurityException
    {
        return verify(data, sign, "SHA1withRSA");
    }
    
    /**
     * Use the certificate public key to verify the sign data.
     * 
     * @param data
     * @param sign
     *            signed String or byte[].
     * @param signaturer
     *            Name of the signature algorithm, like "SHA1withRSA" ,
     *            default use "SHA1withRSA".
     * @return
     * @throws GeneralSecurityException
     */
    public boolean verify(byte[] data, String sign, String signaturer)
            throws GeneralSecurityException
    {
        Validate.notNull(data, "data is null!");
        Validate.notNull(sign, "sign is null!");
        
        if (signaturer == null)
        {
            signaturer = "SHA1withRSA";
        }
        
        Signature verifySig = Signature.getInstance(signaturer);
        verifySig.initVerify(publicKey);
        verifySig.update(data);
        
        // decodeBase64 accepts both the URL-safe and the standard alphabet.
        return verifySig.verify(Base64.decodeBase64(sign));
    }
    
    /**
     * Use the certificate public key to verify the sign data with
     * "SHA1withRSA" algorithm
     * 
     * @param data
     * @param sign
     *            signed String or byte[].
     * @return
     * @throws GeneralSecurityException
     */
    public synchronized boolean verify(byte[] data, byte[] sign)
            throws GeneralSecurityException
    {
        return verify(data, sign, "SHA1withRSA");
    }
    
    /**
     * Use the certificate public key to verify the sign data.
     * 
     * @param data
     * @param sign
     *            signed String or byte[].
     * @param signaturer
     *            Name of the signature algorithm, like "SHA1withRSA" ,
     *            default use "SHA1withRSA".
     * @return
     * @throws GeneralSecurityException
     */
    public synchronized boolean verify(byte[] data, byte[] sign,
            String signaturer) throws GeneralSecurityException
    {
        Validate.notNull(data, "data is null!");
        Validate.notNull(sign, "sign is null!");
        
        if (signaturer == null)
        {
            signaturer = "SHA1withRSA";
        }
        
        Signature verifySig = Signature.getInstance(signaturer);
        verifySig.initVerify(publicKey);
        verifySig.update(data);
        
        return verifySig.verify(sign);
    }
    
    /**
     * Use one part of the key pair to encrypt the data.
     * <p/>
     * 
     * <tt> Encrypt Data -> Decrypt with the other part of key pair </tt>
     * 
     * <tt>  Sensitive Data -> Encrypt with the secret key(public key of the
     * certificate)-> Encrypted Data -> Decrypt with the private key of the
     * certificate  -> Sensitive Data </tt>
     * 
     * <p/>
     * 
     * <tt>  Encrypted Data -> Encrypt with the private key of the
     * certificate-> Encrypted Data -> Decrypt with the secret key(public key of
     * the certificate) -> Sensitive Data </tt>
     * 
     * 
     * @param data
     * @param usePublicKey
     *            Specify whether to use the public key.If true, use the public
     *            key to encrypt the data and only can decrypted with the
     *            private key.If false, use the private key to encrypt the data
     *            and can be decrypted by the public key.
     * @return
     * @throws GeneralSecurityException
     */
    public byte[] encrypt(byte[] data, boolean usePublicKey) throws GeneralSecurityException
    {
        // Private-key encryption can be decrypted with the public key, and public-key encryption
        // with the private key.
        Validate.notNull(data, "data is null!");
        
        if (usePublicKey)
        {
            // Cipher creation runs outside any lock. Only doFinal is serialized, on the cipher
            // instance itself.
            if (pubEnCipher == null)
            {
                pubEnCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                pubEnCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            }
            // The lock is on the cipher because doFinal uses and then resets its state.
            synchronized (pubEnCipher)
            {
                return pubEnCipher.doFinal(data);
            }
        }
        else
        {
            if (priEnCipher == null)
            {
                priEnCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                priEnCipher.init(Cipher.ENCRYPT_MODE, privateKey);
            }
            synchronized (priEnCipher)
            {
                return priEnCipher.doFinal(data);
            }
        }
        
    }

    /**
     * Same as encrypt, but returns URL-safe Base64 that decrypt(String, boolean) accepts.
     */
    public String encrypt2String(byte[] data, boolean usePublicKey) throws GeneralSecurityException
    {
        Validate.notNull(data, "data is null!");
        
        if (usePublicKey)
        {
            if (pubEnCipher == null)
            {
                pubEnCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                pubEnCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            }
            synchronized (pubEnCipher)
            {
                return Base64.encodeBase64URLSafeString(pubEnCipher.doFinal(data));
            }
        }
        else
        {
            if (priEnCipher == null)
            {
                priEnCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                priEnCipher.init(Cipher.ENCRYPT_MODE, privateKey);
            }
            synchronized (priEnCipher)
            {
                return Base64.encodeBase64URLSafeString(priEnCipher.doFinal(data));
            }
        }
        
    }
    
    /**
     * Use one part of the key pair to decrypt the data. @see
     * {@link #encrypt(byte[], boolean)}
     * 
     * @param data
     * @param usePublicKey
     *            Specify whether to use the public key.
     * @return
     * @throws GeneralSecurityException
     */
    public byte[] decrypt(byte[] data, boolean usePublicKey)
            throws GeneralSecurityException
    {
        // An empty array is let through here, while the String overload rejects empty input.
        Validate.notNull(data, "data is null!");
        if (usePublicKey)
        {
            if (pubDeCipher == null)
            {
                pubDeCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                pubDeCipher.init(Cipher.DECRYPT_MODE, publicKey);
            }
            synchronized (pubDeCipher)
            {
                return pubDeCipher.doFinal(data);
            }
        }
        else
        {
            if (priDeCipher == null)
            {
                priDeCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                priDeCipher.init(Cipher.DECRYPT_MODE, privateKey);
            }
            synchronized (priDeCipher)
            {
                return priDeCipher.doFinal(data);
            }
        }
    }
    
    /**
     * Use one part of the key pair to decrypt the data. @see
     * {@link #encrypt(byte[], boolean)}
     * 
     * @param data
     * @param usePublicKey
     *            Specify whether to use the public key.
     * @return
     * @throws GeneralSecurityException
     */
    public byte[] decrypt(String data, boolean usePublicKey)
            throws GeneralSecurityException
    {
        Validate.notEmpty(data, "data is empty!");
        
        if (usePublicKey)
        {
            if (pubDeCipher == null)
            {
                pubDeCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                pubDeCipher.init(Cipher.DECRYPT_MODE, publicKey);
            }
            synchronized (pubDeCipher)
            {
                // Accepts the URL-safe output of encrypt2String as well as standard Base64.
                return pubDeCipher.doFinal(Base64.decodeBase64(data));
            }
        }
        else
        {
            if (priDeCipher == null)
            {
                priDeCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                priDeCipher.init(Cipher.DECRYPT_MODE, privateKey);
            }
            synchronized (priDeCipher)
            {
                return priDeCipher.doFinal(Base64.decodeBase64(data));
            }
        }
    }
    
}
