/*
 * Pairs cipher key parameters with an IV, copying the given array so later changes to the caller's
 * array don't reach it.
 */
package unnamed;

public final class KeyWithIv implements CipherParameters {
  public byte[] iv;
  
  public CipherParameters keyParams;
  
  public KeyWithIv(CipherParameters keyParams, byte[] iv) {
    this(keyParams, iv, 0, iv.length);
  }
  
  private KeyWithIv(CipherParameters keyParams, byte[] iv, int offset, int length) {
    this.iv = new byte[length];
    this.keyParams = keyParams;
    System.arraycopy(iv, offset, this.iv, 0, length);
  }
}
