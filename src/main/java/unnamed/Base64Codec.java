/*
 * Converts bytes to padded Base64 text on an output stream and Base64 text back to bytes on a
 * stream. Encode packs every three bytes into four characters and pads a short tail with padByte.
 * Decode uses the reverse table built by the constructor, reads all but the last four characters
 * as full groups, and lets padding in the final group set how many bytes it yields.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {
    /**
     * Maps each alphabet character's code to its index, so decodeTable['T'] becomes 19; characters
     * outside the alphabet keep the default 0.
     */
    private void buildDecodeTable() {
        for (int i = 0; i < alphabet.length; i++) {
            decodeTable[alphabet[i]] = (byte)i;
        }
    }

    // Standard Base64 alphabet.
    public final byte[] alphabet = {
          'A','B','C','D','E','F','G','H',
          'I','J','K','L','M','N','O','P',
          'Q','R','S','T','U','V','W','X',
          'Y','Z','a','b','c','d','e','f',
          'g','h','i','j','k','l','m','n',
          'o','p','q','r','s','t','u','v',
          'w','x','y','z','0','1','2','3',
          '4','5','6','7','8','9','+','/'};
    /**
     * Indexed by character code, so only characters below 128 can be looked up.
     */
    public final byte[] decodeTable = new byte[128];
    public byte padByte = '=';

    public Base64Codec() {
        super();
        // Runs after the field initializers, so alphabet and decodeTable already exist when the
        // table is filled.
        buildDecodeTable();
    }

    // Encodes data as Base64 to the stream.  Returns
    // number of bytes written.
    public final int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        // blocks is the number of input bytes in whole three-byte groups; for length 5 it is 3,
        // leaving remaining at 2.
        int blocks = (length / 3) * 3;
        int remaining = length - blocks;

        for (int i = offset; i < offset + blocks; i += 3) {
            int v0 = (int)data[i] & 0xFF;
            int v1 = (int)data[i+1] & 0xFF;
            int v2 = (int)data[i+2] & 0xFF;
            // Splits 24 bits into four six-bit indices; for "Man" (77, 97, 110) they are 19, 22, 5
            // and 46, written as TWFu.
            int out0 = alphabet[0x3F & (v0 >>> 2)];
            int out1 = alphabet[0x3F & ((0xFF & (v0 << 4)) | (((v1 & 0xFF) >>> 4)))];
            int out2 = alphabet[0x3F & ((0xFF & (v1 << 2)) | (((v2 & 0xFF) >>> 6)))];
            int out3 = alphabet[0x3F & v2];
            out.write(out0);
            out.write(out1);
            out.write(out2);
            out.write(out3);
        }

        // One leftover byte yields two characters and two pads, two leftover bytes yield three
        // characters and one pad, and zero adds nothing.
        switch (remaining) {
            case 1: {
                int i = (int)data[offset+blocks] & 0xFF;
                int out0 = alphabet[0x3F & (i >>> 2)];
                int out1 = alphabet[0x3F & (0xFF & (i << 4))];
                out.write(out0);
                out.write(out1);
                out.write(padByte);
                out.write(padByte);
                break;
            }

            case 2: {
                int v0 = (int)data[offset+blocks] & 0xFF;
                int v1 = (int)data[offset+blocks+1] & 0xFF;
                int out0 = alphabet[0x3F & (v0 >>> 2)];
                int out1 = alphabet[0x3F & ((0xFF & (v0 << 4)) | (((v1 & 0xFF) >>> 4)))];
                int out2 = alphabet[0x3F & (0xFF & (v1 << 2))];
                out.write(out0);
                out.write(out1);
                out.write(out2);
                out.write(padByte);
                break;
            }
        }

        // Counts four characters per full group plus four for a padded tail, so length 5 returns
        // 8.
        return (blocks / 3) * 4 + (remaining == 0 ? 0 : 4);
    }

    private static boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    // Decodes a Base64 string to the stream.
    // Returns number of bytes written.
    public final int decode(String encoded, OutputStream out) throws IOException {
        int count = 0;
        int length = encoded.length();
        while (length > 0 && isWhitespace(encoded.charAt(length - 1))) length--;
        int j = 0;
        // All groups but the last are decoded here; the last group
        // may carry padding and is handled below.
        int end = length - 4;
        // Whitespace between characters is skipped, but the scan never passes end, so the last
        // four characters are read by position and must hold no whitespace.
        while (j < end) {
            while (j < end && isWhitespace(encoded.charAt(j))) j++;
            int d0 = decodeTable[encoded.charAt(j++)];
            while (j < end && isWhitespace(encoded.charAt(j))) j++;
            int d1 = decodeTable[encoded.charAt(j++)];
            while (j < end && isWhitespace(encoded.charAt(j))) j++;
            int d2 = decodeTable[encoded.charAt(j++)];
            while (j < end && isWhitespace(encoded.charAt(j))) j++;
            int d3 = decodeTable[encoded.charAt(j++)];
            // OutputStream.write keeps only the low eight bits, so the high bits left by the
            // shifts drop out.
            out.write(((d0 << 2) | (d1 >> 4)));
            out.write(((d1 << 4) | (d2 >> 2)));
            out.write(((d2 << 6) | d3));
            count += 3;
        }
        int r = 0;
        // A pad in the second-last position means two pads, since a single pad can only sit last.
        if (encoded.charAt(length - 2) == padByte) {
            // Two padding characters: one output byte.
            int d0 = decodeTable[encoded.charAt(length - 4)];
            int d1 = decodeTable[encoded.charAt(length - 3)];
            int out0 = ((d0 << 2) | (d1 >> 4));
            out.write(out0);
            r = 1;
        } else if (encoded.charAt(length - 1) == padByte) {
            // One padding character: two output bytes.
            int d0 = decodeTable[encoded.charAt(length - 4)];
            int d1 = decodeTable[encoded.charAt(length - 3)];
            int d2 = decodeTable[encoded.charAt(length - 2)];
            int out0 = ((d0 << 2) | (d1 >> 4));
            int out1 = ((d1 << 4) | (d2 >> 2));
            out.write(out0);
            out.write(out1);
            r = 2;
        } else {
            // No padding: three output bytes.
            int d0 = decodeTable[encoded.charAt(length - 4)];
            int d1 = decodeTable[encoded.charAt(length - 3)];
            int d2 = decodeTable[encoded.charAt(length - 2)];
            int d3 = decodeTable[encoded.charAt(length - 1)];
            int out0 = ((d0 << 2) | (d1 >> 4));
            int out1 = ((d1 << 4) | (d2 >> 2));
            int out2 = ((d2 << 6) | d3);
            out.write(out0);
            out.write(out1);
            out.write(out2);
            r = 3;
        }
        // count covers the full groups only; r adds the one to three bytes of the final group.
        return count + r;
    }
}
