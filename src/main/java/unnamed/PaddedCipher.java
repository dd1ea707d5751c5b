/*
 * process copies input through a one-block buffer and hands whole blocks to the CbcMode, but holds
 * back the last full block so that finish can see it. finish pads that block when encrypting, or
 * decrypts it and checks the padding. init must come first; it also empties the buffer, so one
 * instance can be used again.
 */
package unnamed;

/**
 * PKCS#5/7 padding around a block mode: encryption always adds 1 to blockSize bytes, each holding
 * the pad length; decryption keeps the last block until finish and strips the padding there.
 */
public final class PaddedCipher implements CipherEngine {
    private final CbcMode mode;
    private final byte[] buf;
    private int bufOff;
    private boolean encrypt;

    public PaddedCipher(CbcMode mode) {
        this.mode = mode;
        this.buf = new byte[mode.getBlockSize()];
    }

    public void init(boolean encrypt, CipherParameters params) {
        this.encrypt = encrypt;
        this.bufOff = 0;
        mode.init(encrypt, params);
    }

    public int outputSize(int len) {
        int total = len + bufOff;
        // Example with 8-byte blocks: 13 pending bytes encrypt to 13 - 5 + 8 = 16 bytes, and 16
        // bytes give 24, since a whole block still gets a full pad block.
        return encrypt ? total - total % buf.length + buf.length : total;
    }

    public int process(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int written = 0;
        while (len > 0) {
            // a full buffer is written only once more input follows it
            if (bufOff == buf.length) {
                mode.processBlock(buf, 0, out, outOff + written);
                written += buf.length;
                bufOff = 0;
            }
            int n = Math.min(len, buf.length - bufOff);
            System.arraycopy(in, inOff, buf, bufOff, n);
            bufOff += n;
            inOff += n;
            len -= n;
        }
        return written;
    }

    public int finish(byte[] out, int outOff) throws AppException {
        int bs = buf.length;
        if (encrypt) {
            int written = 0;
            if (bufOff == bs) {
                mode.processBlock(buf, 0, out, outOff);
                written = bs;
                bufOff = 0;
            }
            // After the flush above, bufOff is below bs, so pad runs from 1 to bs; for example, 5
            // bytes in an 8-byte block get three bytes of value 3.
            byte pad = (byte) (bs - bufOff);
            while (bufOff < bs)
                buf[bufOff++] = pad;
            mode.processBlock(buf, 0, out, outOff + written);
            return written + bs;
        }
        // Ciphertext must be whole blocks, and process always keeps the last block back, so a
        // buffer that is not full here means a partial block.
        if (bufOff != bs)
            throw new AppException("last block incomplete");
        // Decrypts in place, then checks every pad byte, not just the last one, before copying bs
        // - pad bytes out.
        mode.processBlock(buf, 0, buf, 0);
        int pad = buf[bs - 1] & 0xFF;
        if (pad < 1 || pad > bs)
            throw new AppException("pad block corrupted");
        for (int i = bs - pad; i < bs; i++)
            if (buf[i] != (byte) pad)
                throw new AppException("pad block corrupted");
        System.arraycopy(buf, 0, out, outOff, bs - pad);
        return bs - pad;
    }
}
