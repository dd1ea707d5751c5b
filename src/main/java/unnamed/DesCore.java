/*
 * Hands each 8-byte block to a JDK Cipher in DESede/ECB/NoPadding mode. init must run before
 * processBlock, and the direction it picks lasts until the next init. params must be a
 * SecretKeyBytes, or the cast fails before the JDK sees the key.
 */
package unnamed;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The triple-DES (DES-EDE) block transform of one 8-byte block; the JDK does the block work.
 */
public final class DesCore {
    private Cipher cipher;

    public void init(boolean encrypt, CipherParameters params) {
        try {
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(((SecretKeyBytes) params).key, "DESede"));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("DESede init: " + e);
        }
    }

    public int getBlockSize() {
        return 8;
    }

    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        try {
            // With ECB and no padding, update returns exactly these 8 bytes at outOff, so callers
            // such as a block mode can chain the blocks themselves.
            cipher.update(in, inOff, 8, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DESede block: " + e);
        }
    }
}
