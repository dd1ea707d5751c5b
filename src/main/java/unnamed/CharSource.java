package unnamed;

/**
 * The characters of a message, read one at a time. line and column (both from 1) give the
 * position of the next character to be read.
 */
public final class CharSource {
	private final String text;
	private int pos = 0;
	int line = 1;
	int column = 1;

	public CharSource(String text) {
		this.text = text;
	}

	/** The next character without taking it, or -1 at the end. */
	int peek() {
		return (pos < text.length()) ? text.charAt(pos) : -1;
	}

	/** Takes the next character, or gives -1 at the end. */
	int read() {
		if (pos >= text.length())
			return -1;
		char c = text.charAt(pos++);
		if (c == '\n') {
			line++;
			column = 1;
		} else {
			column++;
		}
		return c;
	}
}
