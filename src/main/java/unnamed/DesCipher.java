/*
 * Encrypts strings to Base64 and decrypts them back with a DesCore block cipher in CbcMode under
 * PaddedCipher. It uses the key field, Base64-decoded when passed to the constructor, and a fixed
 * 8-byte IV. Each call builds a new cipher chain, so no state carries over between calls, and a
 * failing final step prints a message and returns an empty string.
 */
package unnamed;

public final class DesCipher {
  private CipherEngine cipher;
  
  // placeholder key; supply the real 24-byte key
  private byte[] key = new byte[24];
  
  private byte[] iv = new byte[] { 52, 53, 54, 55, 56, 57, 58, 59 };
  
  public DesCipher() {}
  
  public DesCipher(String base64Key) {
    this.key = Base64Codec2.decode(base64Key);
  }
  
  public final String encrypt(String text) {
    byte[] input = text.getBytes();
    this.cipher = new PaddedCipher(new CbcMode(new DesCore()));
    this.cipher.init(true, new KeyWithIv(new SecretKeyBytes(this.key), this.iv));
    byte[] output = new byte[this.cipher.outputSize(input.length)];
    int length = this.cipher.process(input, 0, input.length, output, 0);
    try {
      this.cipher.finish(output, length);
      text = new String(Base64Codec2.encode(output));
    } catch (AppException appException) {
      System.out.println("ERROR:\n- DES Encryption error.");
      text = "";
    } 
    return text;
  }
  
  /**
   * finish writes the last bytes with the padding removed, so only the counted bytes become text.
   */
  public final String decrypt(String text) {
    byte[] input = Base64Codec2.decode(text);
    this.cipher = new PaddedCipher(new CbcMode(new DesCore()));
    this.cipher.init(false, new KeyWithIv(new SecretKeyBytes(this.key), this.iv));
    byte[] output = new byte[this.cipher.outputSize(input.length)];
    int length = this.cipher.process(input, 0, input.length, output, 0);
    try {
      length += this.cipher.finish(output, length);
      text = new String(output, 0, length);
    } catch (AppException appException) {
      System.out.println("ERROR:\n- DES Encryption error.");
      text = "";
    } 
    return text;
  }
}
