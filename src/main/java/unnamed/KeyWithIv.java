package unnamed;

public final class KeyWithIv implements CipherParameters {
  public byte[] iv;
  
  public CipherParameters keyParams;
  
  public KeyWithIv(CipherParameters paramCipherParams, byte[] paramArrayOfbyte) {
    this(paramCipherParams, paramArrayOfbyte, 0, paramArrayOfbyte.length);
  }
  
  private KeyWithIv(CipherParameters paramCipherParams, byte[] paramArrayOfbyte, int paramInt1, int paramInt2) {
    this.iv = new byte[paramInt2];
    this.keyParams = paramCipherParams;
    System.arraycopy(paramArrayOfbyte, paramInt1, this.iv, 0, paramInt2);
  }
}
