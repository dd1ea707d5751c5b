package unnamed;

import java.math.BigInteger;

/**
 * Raw RSA: one block, read as an unsigned number, raised to the key's exponent modulo its
 * modulus. The output is always the full modulus length in bytes.
 */
public final class RsaEngine implements BlockCipher {
    private PaletteBase key;
    private boolean encrypt;

    public void init(boolean encrypt, CipherParameters params) {
        this.encrypt = encrypt;
        this.key = (PaletteBase) params;
    }

    private int modulusBytes() {
        return (key.modulus.bitLength() + 7) / 8;
    }

    // an encrypted block must stay below the modulus, so it is one byte shorter
    public int getInputBlockSize() {
        return encrypt ? modulusBytes() - 1 : modulusBytes();
    }

    public int getOutputBlockSize() {
        return encrypt ? modulusBytes() : modulusBytes() - 1;
    }

    public byte[] processBytes(byte[] input, int offset, int length) throws CryptoException {
        byte[] block = new byte[length];
        System.arraycopy(input, offset, block, 0, length);
        byte[] value = new BigInteger(1, block).modPow(key.exponent, key.modulus).toByteArray();
        // toByteArray may add a sign byte or give fewer bytes: right-align in modulus length
        int size = modulusBytes();
        byte[] out = new byte[size];
        int n = Math.min(value.length, size);
        System.arraycopy(value, value.length - n, out, size - n, n);
        return out;
    }
}
