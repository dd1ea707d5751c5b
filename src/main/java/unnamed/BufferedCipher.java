package unnamed;

import java.util.Random;

/**
 * PKCS#1 v1.5 encryption padding (block type 2) around an RSA engine: each block is
 * 0x02, random non-zero bytes, 0x00, then the data, filling the engine's input block.
 */
public final class BufferedCipher implements BlockCipher {
    private final BlockCipher engine;
    private final Random random = new Random();

    public BufferedCipher(BlockCipher engine) {
        this.engine = engine;
    }

    public void init(boolean encrypt, CipherParameters params) {
        engine.init(encrypt, params);
    }

    // type byte, at least 8 padding bytes and the zero separator
    public int getInputBlockSize() {
        return engine.getInputBlockSize() - 10;
    }

    public int getOutputBlockSize() {
        return engine.getOutputBlockSize();
    }

    public byte[] processBytes(byte[] input, int offset, int length) throws CryptoException {
        if (length > getInputBlockSize())
            throw new CryptoException("input data too large");
        byte[] block = new byte[engine.getInputBlockSize()];
        block[0] = 2;
        int dataStart = block.length - length;
        for (int i = 1; i < dataStart - 1; i++) {
            while (block[i] == 0)
                block[i] = (byte) random.nextInt();
        }
        block[dataStart - 1] = 0;
        System.arraycopy(input, offset, block, dataStart, length);
        return engine.processBytes(block, 0, block.length);
    }
}
