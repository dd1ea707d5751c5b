package unnamed;

/**
 * The raw bytes of a symmetric key.
 */
public final class SecretKeyBytes implements CipherParameters {
    public byte[] key;

    public SecretKeyBytes(byte[] key) {
        this.key = key;
    }
}
