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

/**
 * Checks the program's own DES, RSA and SHA-1 code byte for byte against the JDK's providers, and
 * that each result decodes back.
 */
public class CryptoTest {
    /**
     * 24 bytes, three DES keys for DESede.
     */
    private static final byte[] KEY = "0123456789abcdefghijklmn".getBytes();

    @Test
    public void desMatchesJdkAndDecryptsBack() throws Exception {
        DesCipher des = new DesCipher(Base64.getEncoder().encodeToString(KEY));
        Cipher jdk = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // DesCipher matches the JDK only if it uses this same fixed IV, CBC and PKCS#5 padding.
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
        // Decrypting with another key gives an empty string rather than an exception.
        assertEquals("", new DesCipher("QUJDREVGR0hJSktMTU5PUFFSU1RVVldY").decrypt(enc));
    }

    @Test
    public void rsaBlocksDecryptWithJdk() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        // RsaEncryptor takes the modulus and exponent as hex strings.
        RsaEncryptor rsa = new RsaEncryptor(pub.getModulus().toString(16), pub.getPublicExponent().toString(16));
        // 130 printable characters are more than the 117 bytes of one block, so this text must
        // span two blocks.
        char[] chars = new char[130];
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) ('!' + i % 90);
        String text = new String(chars);
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // 57 CJK characters are 171 UTF-8 bytes, more than the 117 that PKCS#1 leaves in a block
        String cjk = new String(new char[57]).replace('\0', '\u4e2d');
        for (String plain : new String[] { text, cjk }) {
            String enc = rsa.encrypt(plain);
            String back = "";
            // Each block is 172 Base64 characters: a 1024-bit modulus gives 128 bytes, and 128
            // bytes take 43 groups of four.
            for (int b = 0; b < enc.length(); b += 172) {
                byte[] block = Base64.getDecoder().decode(enc.substring(b, b + 172));
                assertEquals(128, block.length);
                // Each block is decoded on its own, so every block must end between whole UTF-8
                // characters.
                back += new String(jdk.doFinal(block), "UTF-8");
            }
            assertEquals(plain, back);
        }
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
        // 120 bytes fill one 64-byte block and leave 56, so the padding spills into a second
        // block.
        Arrays.fill(text, (byte) 'x');
        // The same digest is reused, so doFinal must leave it ready for new input; the first byte
        // goes through the single-byte update.
        sha.update(text[0]);
        sha.update(text, 1, text.length - 1);
        sha.doFinal(out, 0);
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(text), out);
    }
}
