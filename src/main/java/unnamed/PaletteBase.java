package unnamed;

/**
 * An RSA key: modulus and exponent, public or private.
 */
public final class PaletteBase implements CipherParameters {
    public final boolean isPrivate;
    public final BigNumber modulus;
    public final BigNumber exponent;

    public PaletteBase(boolean isPrivate, BigNumber modulus, BigNumber exponent) {
        this.isPrivate = isPrivate;
        this.modulus = modulus;
        this.exponent = exponent;
    }
}
