package unnamed;

/**
 * Checked exception of a cipher that cannot process its input.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
