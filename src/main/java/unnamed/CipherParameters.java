package unnamed;

/**
 * Marker for what a cipher's init takes: a key, a key with an IV, or an RSA key.
 */
public interface CipherParameters {
}
