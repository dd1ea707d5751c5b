package unnamed;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CryptoTest {
    private static final byte[] KEY = "0123456789abcdefghijklmn".getBytes();

    @Test
    public void desMatchesJdkAndDecryptsBack() throws Exception {
        DesCipher des = new DesCipher(Base64.getEncoder().encodeToString(KEY));
        Cipher jdk = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"),
            new IvParameterSpec(new byte[] { 52, 53, 54, 55, 56, 57, 58, 59 }));
        // 20 bytes: partial pad block; 16 bytes: a whole pad block
        for (String text : new String[] { "session|0|ab|13|42|", "16 bytes exactly" }) {
            String enc = des.encrypt(text);
            assertEquals(Base64.getEncoder().encodeToString(jdk.doFinal(text.getBytes())), enc);
            assertEquals(text, des.decrypt(enc));
        }
    }

    @Test
    public void desDecryptWithWrongKeyGivesEmpty() {
        String enc = new DesCipher(Base64.getEncoder().encodeToString(KEY)).encrypt("session|0|ab|13|42|");
        assertEquals("", new DesCipher("QUJDREVGR0hJSktMTU5PUFFSU1RVVldY").decrypt(enc));
    }

    @Test
    public void rsaBlocksDecryptWithJdk() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        RsaEncryptor rsa = new RsaEncryptor(pub.getModulus().toString(16), pub.getPublicExponent().toString(16));
        char[] chars = new char[130];
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) ('!' + i % 90);
        String text = new String(chars);
        String enc = rsa.encrypt(text);
        assertEquals(3 * 172, enc.length());
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        for (int b = 0; b < 3; b++) {
            byte[] block = Base64.getDecoder().decode(enc.substring(b * 172, b * 172 + 172));
            assertEquals(128, block.length);
            assertEquals(text.substring(b * 57, Math.min(b * 57 + 57, 130)), new String(jdk.doFinal(block), "UTF-8"));
        }
        // 40 CJK characters are 120 UTF-8 bytes, more than the 117 that PKCS#1 leaves
        assertEquals("", rsa.encrypt(new String(new char[40]).replace('\0', '\u4e2d')));
    }

    @Test
    public void sha1MatchesJdk() throws Exception {
        Sha1Digest sha = new Sha1Digest();
        byte[] out = new byte[20];
        byte[] abc = "abc".getBytes();
        sha.update(abc, 0, abc.length);
        sha.doFinal(out, 0);
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(abc), out);
        // 120 bytes: longer than a block, and the length no longer fits after the 0x80 byte
        byte[] text = new byte[120];
        Arrays.fill(text, (byte) 'x');
        sha.update(text[0]);
        sha.update(text, 1, text.length - 1);
        sha.doFinal(out, 0);
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(text), out);
    }
}
