package unnamed;

/**
 * A cipher over data of any length: init, then process the data, then finish to write the rest.
 */
public interface CipherEngine {

    public void init(boolean encrypt, CipherParameters params);

    /** Output bytes that process and finish together may write for len more input bytes. */
    public int outputSize(int len);

    /** Returns the number of bytes written to out. */
    public int process(byte[] in, int inOff, int len, byte[] out, int outOff);

    /** Writes the last block(s) and returns the number of bytes written; AppException on bad padding. */
    public int finish(byte[] out, int outOff) throws AppException;
}
