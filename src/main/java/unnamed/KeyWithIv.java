package unnamed;

public final class KeyWithIv implements CipherParams {
  public byte[] iv;
  
  public CipherParams keyParams;
  
  public KeyWithIv(CipherParams paramCipherParams, byte[] paramArrayOfbyte) {
    this(paramCipherParams, paramArrayOfbyte, 0, paramArrayOfbyte.length);
  }
  
  private KeyWithIv(CipherParams paramCipherParams, byte[] paramArrayOfbyte, int paramInt1, int paramInt2) {
    this.iv = new byte[paramInt2];
    this.keyParams = paramCipherParams;
    System.arraycopy(paramArrayOfbyte, paramInt1, this.iv, 0, paramInt2);
  }
}
