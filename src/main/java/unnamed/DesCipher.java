package unnamed;

public final class DesCipher {
  private CipherEngine cipher;
  
  // placeholder key; supply the real 24-byte key
  private byte[] key = new byte[24];
  
  private byte[] iv = new byte[] { 52, 53, 54, 55, 56, 57, 58, 59 };
  
  public DesCipher() {}
  
  public DesCipher(String paramString) {
    this.key = Base64Codec2.decode(paramString);
  }
  
  public final String encrypt(String paramString) {
    byte[] arrayOfByte2 = paramString.getBytes();
    this.cipher = new PaddedCipher(new CbcMode(new DesCore()));
    this.cipher.init(true, new KeyWithIv(new SecretKeyBytes(this.key), this.iv));
    byte[] arrayOfByte1 = new byte[this.cipher.outputSize(arrayOfByte2.length)];
    int i = this.cipher.process(arrayOfByte2, 0, arrayOfByte2.length, arrayOfByte1, 0);
    try {
      this.cipher.finish(arrayOfByte1, i);
      paramString = new String(Base64Codec2.encode(arrayOfByte1));
    } catch (AppException appException) {
      System.out.println("ERROR:\n- DES Encryption error.");
      paramString = "";
    } 
    return paramString;
  }
  
  public final String decrypt(String paramString) {
    byte[] arrayOfByte1 = Base64Codec2.decode(paramString);
    this.cipher = new PaddedCipher(new CbcMode(new DesCore()));
    this.cipher.init(false, new KeyWithIv(new SecretKeyBytes(this.key), this.iv));
    byte[] arrayOfByte = new byte[this.cipher.outputSize(arrayOfByte1.length)];
    int i = this.cipher.process(arrayOfByte1, 0, arrayOfByte1.length, arrayOfByte, 0);
    try {
      i += this.cipher.finish(arrayOfByte, i);
      paramString = new String(arrayOfByte, 0, i);
    } catch (AppException appException) {
      System.out.println("ERROR:\n- DES Encryption error.");
      paramString = "";
    } 
    return paramString;
  }
}
