package unnamed;

/**
 * Base of a message digest that works on big-endian 32-bit words: update buffers bytes into
 * words for addWord, and finish pads the message (0x80, zeros, then the length in bits) before
 * the last processBlock.
 */
public abstract class DigestBase
{
    private final byte[] wordBuffer = new byte[4];
    private int wordBufferOffset;
    private long byteCount;

    public void update(final byte in)
    {
        wordBuffer[wordBufferOffset++] = in;
        if (wordBufferOffset == wordBuffer.length)
        {
            addWord(wordBuffer, 0);
            wordBufferOffset = 0;
        }
        byteCount++;
    }

    public void update(final byte[] in, int offset, int length)
    {
        // complete a partly filled word first
        while (wordBufferOffset != 0 && length > 0)
        {
            update(in[offset++]);
            length--;
        }
        while (length >= wordBuffer.length)
        {
            addWord(in, offset);
            offset += wordBuffer.length;
            length -= wordBuffer.length;
            byteCount += wordBuffer.length;
        }
        while (length > 0)
        {
            update(in[offset++]);
            length--;
        }
    }

    public void finish()
    {
        final long bitLength = byteCount << 3;
        update((byte)128);
        while (wordBufferOffset != 0)
            update((byte)0);
        setLength(bitLength);
        processBlock();
    }

    public void reset()
    {
        byteCount = 0;
        wordBufferOffset = 0;
    }

    public abstract void addWord(byte[] in, int offset);

    public abstract void setLength(long bitLength);

    public abstract void processBlock();

    public abstract int doFinal(byte[] out, int offset);
}
