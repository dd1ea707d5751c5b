/*
 * Contract for a block cipher: init sets direction and key parameters before processBytes
 * transforms data.
 */
package unnamed;

public abstract interface BlockCipher{
    
    public abstract void init(boolean encrypt, CipherParameters params);

    public abstract int getInputBlockSize();

    public abstract int getOutputBlockSize();

    public abstract byte[] processBytes(byte[] input, int offset, int length)
        throws CryptoException;
}
