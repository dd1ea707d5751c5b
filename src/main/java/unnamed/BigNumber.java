package unnamed;

import java.math.BigInteger;

/**
 * A large integer; java.math.BigInteger does the arithmetic.
 */
public final class BigNumber extends BigInteger {
    public BigNumber(String digits, int radix) {
        super(digits, radix);
    }
}
