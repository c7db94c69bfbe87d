/*
 * Round-trip tests for the AES, DES and certificate-based ciphers. Byte arrays, URL-safe strings
 * and streams are each encrypted and decrypted back, and repeated stream encryptions are compared
 * to show the output does not vary. A @BeforeAll step runs the JDK's keytool to build a key store,
 * an exported certificate and a trust store in a shared temporary folder, which the certificate
 * test loads in three ways.
 */
package org.gardavan.util.encrypt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptTest {

    /**
     * Lets the stream overloads be passed as method references such as aes::encrypt.
     */
    interface StreamCipher {
        void apply(InputStream is, OutputStream os) throws Exception;
    }

    /**
     * Runs one stream cipher over an in-memory copy of data and returns every byte it wrote.
     */
    private static byte[] stream(StreamCipher cipher, byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cipher.apply(new ByteArrayInputStream(data), out);
        return out.toByteArray();
    }

    @Test
    void aesRoundTrips() throws Exception {
        AesSecurity aes = new AesSecurity("secret");
        byte[] data = "hello, aes".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(data, aes.decrypt(aes.encrypt(data)));
        assertArrayEquals(data, aes.decrypt(aes.encrypt2URLSafeString(data)));
        assertArrayEquals(data, aes.nativeDecrypt(aes.nativeEncrypt(data)));
        byte[] big = new byte[5000];
        big[4999] = 9;
        // A 5000-byte input spans many cipher blocks, and encrypting it twice must give the same
        // bytes.
        byte[] encrypted = stream(aes::encrypt, big);
        assertArrayEquals(encrypted, stream(aes::encrypt, big));
        assertArrayEquals(big, stream(aes::decrypt, encrypted));
        assertArrayEquals(data, AesSecurity.defaultInstantce.decrypt(AesSecurity.defaultInstantce.encrypt(data)));
        // a stream encryption left half done by one thread must not mix with another's call
        String expected = AesSecurity.defaultInstantce.encrypt(data);
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // The first array read yields eight bytes and signals started. The next read waits up to
        // 300 ms for done before reporting the end, so the thread's encryption stays open while
        // the main thread encrypts.
        InputStream slow = new InputStream() {
            int calls;

            @Override
            public int read() {
                return -1;
            }

            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                if (calls++ == 0) {
                    System.arraycopy("12345678".getBytes(), 0, b, off, 8);
                    started.countDown();
                    return 8;
                }
                try {
                    done.await(300, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                return -1;
            }
        };
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        Thread thread = new Thread(() -> {
            try {
                AesSecurity.defaultInstantce.encrypt(slow, first);
            } catch (Exception e) {
            }
        });
        thread.start();
        started.await();
        // Runs on the shared default instance while the thread is mid-stream, and must still match
        // the result computed before.
        String second = AesSecurity.defaultInstantce.encrypt(data);
        done.countDown();
        thread.join();
        assertEquals(expected, second);
        // The thread's stream output decrypts with nativeDecrypt to the eight bytes it read.
        // Exceptions in the thread are swallowed, so this check is where a failure there shows up.
        assertEquals("12345678", new String(AesSecurity.defaultInstantce.nativeDecrypt(first.toByteArray())));
        // A different key fails with GeneralSecurityException instead of returning wrong bytes.
        assertThrows(GeneralSecurityException.class, () -> new AesSecurity("other").decrypt(aes.encrypt(data)));
        assertThrows(NullPointerException.class, () -> new AesSecurity(null));
        assertThrows(NullPointerException.class, () -> aes.encrypt(null, new ByteArrayOutputStream()));
    }

    @Test
    void desRoundTripsForAnyLength() throws Exception {
        DesSecurity des = new DesSecurity("key", "iv");
        // Lengths 0, 3, 8, 16 and 21 cover empty input, a partial 8-byte block, exact multiples,
        // and a partial block after two full ones.
        for (int length : new int[] { 0, 3, 8, 16, 21 }) {
            byte[] data = "0123456789abcdefghijklmnop".substring(0, length).getBytes(StandardCharsets.UTF_8);
            assertArrayEquals(data, des.decrypt(des.encrypt(data)), "length " + length);
            assertArrayEquals(data, des.decrypt(des.encrypt2URLSafeString(data)));
        }
        byte[] ten = "0123456789".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = stream(des::encrypt, ten);
        // Ten bytes pad up to two 8-byte blocks, 16 bytes. nativeDecrypt reads the stream output
        // directly.
        assertEquals(16, encrypted.length);
        assertArrayEquals(encrypted, stream(des::encrypt, ten));
        assertArrayEquals(ten, stream(des::decrypt, encrypted));
        assertArrayEquals(ten, des.nativeDecrypt(encrypted));
        // Two separately built default instances must share their key, since one decrypts the
        // other's output.
        assertArrayEquals(ten, new DesSecurity().decrypt(new DesSecurity().encrypt(ten)));
        assertThrows(NullPointerException.class, () -> des.decrypt(new ByteArrayInputStream(ten), null));
    }

    @TempDir
    static Path dir;

    static String keystore;

    static String certificate;

    static String truststore;

    /**
     * Runs keytool from the running JDK's home. Merging stderr and draining the output keeps the
     * process from stalling on a full pipe, and an exit code of 0 is required.
     */
    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
    }

    @BeforeAll
    static void makeKeystore() throws Exception {
        keystore = dir.resolve("test.jks").toString();
        certificate = dir.resolve("test.cer").toString();
        // Creates an RSA key pair in a JKS store and exports its certificate as PEM text with
        // -rfc. That certificate alone is then imported into a second store, the trust store.
        keytool("-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "test", "-dname", "CN=test",
                "-validity", "2", "-storetype", "JKS", "-keystore", keystore, "-storepass", "secret",
                "-keypass", "secret");
        keytool("-exportcert", "-rfc", "-alias", "test", "-keystore", keystore, "-storepass", "secret",
                "-file", certificate);
        truststore = dir.resolve("trust.jks").toString();
        keytool("-importcert", "-noprompt", "-alias", "test", "-file", certificate, "-storetype", "JKS",
                "-keystore", truststore, "-storepass", "secret");
    }

    @Test
    void certificatesSignAndEncrypt() throws Exception {
        CertificateSecurity full = new CertificateSecurity(keystore, "secret", "test");
        CertificateSecurity publicOnly = new CertificateSecurity(certificate);
        byte[] data = "pay 10".getBytes(StandardCharsets.UTF_8);
        byte[] changed = "pay 99".getBytes(StandardCharsets.UTF_8);

        byte[] sign = full.sign(data);
        // A signature made with the private key verifies against the certificate alone, and fails
        // once the data changes.
        assertTrue(publicOnly.verify(data, sign));
        assertFalse(publicOnly.verify(changed, sign));
        String signText = full.sign2String(data, "SHA256withRSA");
        assertTrue(publicOnly.verify(data, signText, "SHA256withRSA"));
        assertFalse(full.verify(changed, signText, "SHA256withRSA"));
        // The trust store is opened with a null password and still verifies, using only the
        // certificate it holds.
        CertificateSecurity trusted = new CertificateSecurity(truststore, null, "test");
        assertTrue(trusted.verify(data, sign));
        assertFalse(trusted.verify(changed, sign));

        // The boolean picks the key: true uses the public key and false the private key, so each
        // encryption pairs with decryption by the other key.
        assertArrayEquals(data, full.decrypt(publicOnly.encrypt(data, true), false));
        assertArrayEquals(data, publicOnly.decrypt(full.encrypt(data, false), true));
        assertArrayEquals(data, full.decrypt(publicOnly.encrypt2String(data, true), false));
        assertArrayEquals(data, publicOnly.decrypt(full.encrypt2String(data, false), true));

        // Without a private key, signing fails with GeneralSecurityException.
        assertThrows(GeneralSecurityException.class, () -> publicOnly.sign(data));
        assertThrows(FileNotFoundException.class, () -> new CertificateSecurity(keystore + ".missing", "secret", "test"));
        assertThrows(IllegalArgumentException.class, () -> new CertificateSecurity(""));
    }
}
