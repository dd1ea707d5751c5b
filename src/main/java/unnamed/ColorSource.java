package unnamed;

/**
 * A colour; without alpha only its red, green and blue bytes count.
 */
public final class ColorSource {
	private final int argb;
	private final boolean alpha;

	public ColorSource(int argb, boolean alpha) {
		this.argb = argb;
		this.alpha = alpha;
	}

	public int getRgb() {
		return alpha ? argb : argb & 0xffffff;
	}

	public Integer asInteger() {
		return new Integer(getRgb());
	}
}
