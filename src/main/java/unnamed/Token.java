package unnamed;

import java.util.Vector;

/**
 * One piece of markup. type: 64 start tag, 16 end tag, 128 text, 8 end of input. Tags have a
 * name, start tags their attributes, text tokens their decoded text in value.
 */
public final class Token {
	public final int type;
	public final String value;
	private final String name;
	private final Vector attributes;

	Token(int type, String name, String value, Vector attributes) {
		this.type = type;
		this.name = name;
		this.value = value;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public int getAttributeCount() {
		return (attributes == null) ? 0 : attributes.size();
	}

	public Attribute getAttribute(int i) {
		return (Attribute)attributes.elementAt(i);
	}

	/** A name="value" pair of a start tag, the value with its entities decoded. */
	public static final class Attribute {
		public final String name;
		public final String value;

		Attribute(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
