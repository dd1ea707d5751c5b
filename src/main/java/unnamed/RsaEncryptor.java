package unnamed;

public final class RsaEncryptor {

    private BlockCipher engine;
    private PaletteBase params;
    private BigNumber modulus;
    private BigNumber exponent;

    // split input into blocks of as many characters as a block holds at three UTF-8 bytes each.
    private int blockSize;

    /* some default values */
    public RsaEncryptor() {
        // The default public key is given in hex, with the exponent in hex as well.
        modulus = new BigNumber("b259d2d6e627a768c94be36164c2d9fc79d97aab9253140e5bf17751197731d6f7540d2509e7b9ffee0a70a6e26d56e92d2edd7f85aba85600b69089f35f6bdbf3c298e05842535d9f064e6b0391cb7d306e0a2d20c4dfb4e7b49a9640bdea26c10ad69c3f05007ce2513cee44cfe01998e62b6c3637d3fc0391079b26ee36d5", 16);
        exponent = new BigNumber("11",16);
        initCipher();
    }

    /* use the given modulus and exponent (hex) */
    public RsaEncryptor(String modulusHex, String exponentHex) {
        modulus = new BigNumber(modulusHex, 16);
        exponent = new BigNumber(exponentHex, 16);
        initCipher();
    }

    /* set up the RSA engine for encryption */
    private void initCipher() {
        engine = new RsaEngine();
        params = new PaletteBase(false, modulus, exponent);
        // The RSA engine is wrapped before init, so every processBytes call goes through the
        // wrapper.
        engine = new BufferedCipher(engine);
        engine.init(true, params);
        blockSize = engine.getInputBlockSize() / 3;
    }

    /* The plain data can be split into blocks, then encrypted one by one */
    public String encrypt(String plain) {
        String ciphered = "";
        String data;
        // For example, with a 1024-bit key 130 characters give blocks of 39, 39, 39 and 13.
        for(int i = 0; i < plain.length(); i += this.blockSize) {

	    // need one more block
            if(i + this.blockSize < plain.length()) {
                data = plain.substring(i, i+this.blockSize);
		System.out.println("BREAK 1-" + data.length());
            } else {
                data = plain.substring(i);
		System.out.println("BREAK 2-" + data.length());
            }

            // Each block is Base64-encoded and appended with no separator, so the output is a
            // plain concatenation of blocks.
            ciphered = ciphered + encryptBlock(data);
        }
        // An empty input gives an empty string.
        return ciphered;
    }

    // Encrypt a block of data and return a Base64 encoded string
    private String encryptBlock(String plain) {
        byte[] plainBytes;
        try{
           plainBytes = plain.getBytes("utf-8");
           System.out.println("unicode works");
        }catch (Exception e) {
            System.out.println("Can not do unicode");
            // Falls back to the platform default encoding when UTF-8 is not available.
            plainBytes = plain.getBytes();
        }

        try {
            byte[] cipherBytes = engine.processBytes(plainBytes, 0, plainBytes.length);
            return new String(Base64Codec2.encode(cipherBytes));
        }
        catch (Exception e ){
            System.out.println("Exception:"+e.getMessage());
            // A failed block stops the whole encryption, so no part of the text is left out.
            throw new RuntimeException(e.getMessage());
        }
    }
}
