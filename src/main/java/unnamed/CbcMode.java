package unnamed;

/**
 * Cipher block chaining around a block cipher; init takes a KeyWithIv.
 */
public final class CbcMode {
    private final DesCore core;
    private byte[] chain;
    private boolean encrypt;

    public CbcMode(DesCore core) {
        this.core = core;
    }

    public void init(boolean encrypt, CipherParameters params) {
        KeyWithIv p = (KeyWithIv) params;
        this.encrypt = encrypt;
        this.chain = new byte[getBlockSize()];
        System.arraycopy(p.iv, 0, chain, 0, chain.length);
        core.init(encrypt, p.keyParams);
    }

    public int getBlockSize() {
        return core.getBlockSize();
    }

    /** One block from in to out; in and out may be the same place. */
    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        int bs = chain.length;
        byte[] block = new byte[bs];
        System.arraycopy(in, inOff, block, 0, bs);
        if (encrypt) {
            for (int i = 0; i < bs; i++)
                block[i] ^= chain[i];
            core.processBlock(block, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, bs);
        } else {
            core.processBlock(block, 0, out, outOff);
            for (int i = 0; i < bs; i++)
                out[outOff + i] ^= chain[i];
            chain = block;
        }
    }
}
