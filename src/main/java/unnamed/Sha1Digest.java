/*
 * Computes SHA-1 from 32-bit big-endian words. addWord packs four bytes into a word and runs
 * processBlock after every sixteenth word. setLength puts the 64-bit message bit count in words 14
 * and 15. doFinal runs the inherited finish step, writes the five state words as 20 big-endian
 * bytes, then resets for the next message.
 */
package unnamed;

public final class Sha1Digest extends DigestBase
{
    private int h0, h1, h2, h3, h4;
    private int[] words;
    private int wordCount;

    public Sha1Digest()
    {
        this.words = new int[80];
        this.reset();
    }

    public static int getDigestLength()
    {
        // Five 32-bit state words give 20 bytes.
        return 20;
    }

    public final void addWord(final byte[] in, final int offset)
    {
        // Packs big-endian, e.g. bytes 0x61 0x62 0x63 0x80 give 0x61626380; offset must leave four
        // bytes to read.
        words[wordCount++] = (in[offset] & 255) << 24 |
                             (in[offset + 1] & 255) << 16 |
                             (in[offset + 2] & 255) << 8 |
                             in[offset + 3] & 255;
        if (wordCount == 16)
            processBlock();
    }

    private static void writeInt(final int value, final byte[] out, final int offset)
    {
        out[offset] = (byte)(value >>> 24);
        out[offset + 1] = (byte)(value >>> 16);
        out[offset + 2] = (byte)(value >>> 8);
        out[offset + 3] = (byte)value;
    }

    public final void setLength(final long bitLength)
    {
        // If words 14 or 15 already hold message data, that block is processed first. The length
        // then goes into a fresh all-zero block.
        if (wordCount > 14)
            processBlock();
        words[14] = (int)(bitLength >>> 32);
        words[15] = (int)(bitLength & 0xFFFFFFFFL);
    }

    public final int doFinal(final byte[] out, final int offset)
    {
        finish();
        writeInt(h0, out, offset);
        writeInt(h1, out, offset + 4);
        writeInt(h2, out, offset + 8);
        writeInt(h3, out, offset + 12);
        writeInt(h4, out, offset + 16);
        // Resetting lets the same object hash another message; the return value is the count of
        // bytes written.
        reset();
        return 20;
    }

    public final void reset()
    {
        super.reset();
        // SHA-1 initial hash values
        h0 = 1732584193;
        h1 = -271733879;
        h2 = -1732584194;
        h3 = 271733878;
        h4 = -1009589776;
        wordCount = 0;
        for (int i = 0; i != words.length; ++i)
            words[i] = 0;
    }

    private static int ch(final int x, final int y, final int z)
    {
        return (x & y) | (~x & z);
    }

    private static int parity(final int x, final int y, final int z)
    {
        return x ^ y ^ z;
    }

    private static int majority(final int x, final int y, final int z)
    {
        return (x & y) | (x & z) | (y & z);
    }

    private static int rotateLeft(final int x, final int n)
    {
        // Callers rotate by 1, 5 or 30 bits.
        return x << n | x >>> 32 - n;
    }

    public final void processBlock()
    {
        // expand the 16 message words to 80
        for (int i = 16; i <= 79; ++i)
            words[i] = rotateLeft(words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16], 1);
        // Each group of 20 rounds has its own mixing function and constant: ch for rounds 0–19,
        // parity for 20–39 and 60–79, majority for 40–59. All sums wrap modulo 2^32 through int
        // overflow.
        int a = h0;
        int b = h1;
        int c = h2;
        int d = h3;
        int e = h4;
        for (int j = 0; j <= 19; ++j)
        {
            final int temp = rotateLeft(a, 5) + ch(b, c, d) + e + words[j] + 1518500249;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        for (int k = 20; k <= 39; ++k)
        {
            final int temp = rotateLeft(a, 5) + parity(b, c, d) + e + words[k] + 1859775393;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        for (int l = 40; l <= 59; ++l)
        {
            final int temp = rotateLeft(a, 5) + majority(b, c, d) + e + words[l] - 1894007588;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        for (int m = 60; m <= 79; ++m)
        {
            final int temp = rotateLeft(a, 5) + parity(b, c, d) + e + words[m] - 899497514;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }
        // The block's result is added into the running state. The words are then zeroed, which
        // setLength relies on when it leaves the rest of the final block as zeros.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
        wordCount = 0;
        for (int i = 0; i != words.length; ++i)
            words[i] = 0;
    }
}
