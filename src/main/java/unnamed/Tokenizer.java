package unnamed;

import java.util.Vector;

/**
 * Splits simple XML-like markup into tokens: start tags with single- or double-quoted
 * attributes, end tags, self-closing tags (a start token, then an end token) and text. Text
 * that is only whitespace is skipped. &lt; &gt; &amp; &quot; &apos; are decoded in text and
 * attribute values; any other '&' is kept as it is. Broken markup throws
 * MessageParseException with the line and column where it was found (for an end tag that
 * does not match, where that tag starts).
 */
public final class Tokenizer {
	private final CharSource src;
	private final Vector open = new Vector();
	/** The end token that follows the start token of a self-closing tag. */
	private Token pending = null;

	public Tokenizer(CharSource src) {
		this.src = src;
	}

	public Token nextToken() throws MessageParseException {
		if (pending != null) {
			Token t = pending;
			pending = null;
			return t;
		}
		while (true) {
			int c = src.peek();
			if (c == -1) {
				if (!open.isEmpty())
					throw error("end of input with <" + open.lastElement() + "> still open");
				return new Token(8, null, null, null);
			}
			if (c == '<')
				return readTag();
			StringBuffer text = new StringBuffer();
			boolean blank = true;
			while ((c = src.peek()) != -1 && c != '<') {
				src.read();
				if (!isSpace(c))
					blank = false;
				text.append((char)c);
			}
			if (!blank)
				return new Token(128, null, decode(text.toString()), null);
		}
	}

	private Token readTag() throws MessageParseException {
		int line = src.line;
		int column = src.column;
		src.read(); // '<'
		if (src.peek() == '/') {
			src.read();
			String name = readName();
			skipSpace();
			expect('>');
			if (open.isEmpty() || !open.lastElement().equals(name))
				throw new MessageParseException("end tag </" + name + "> does not match "
						+ (open.isEmpty() ? "any open tag" : "<" + open.lastElement() + ">"), null, line, column);
			open.removeElementAt(open.size() - 1);
			return new Token(16, name, null, null);
		}
		String name = readName();
		Vector attributes = new Vector();
		while (true) {
			skipSpace();
			int c = src.peek();
			if (c == '>') {
				src.read();
				open.addElement(name);
				return new Token(64, name, null, attributes);
			}
			if (c == '/') {
				src.read();
				expect('>');
				pending = new Token(16, name, null, null);
				return new Token(64, name, null, attributes);
			}
			if (c == -1)
				throw error("unclosed tag <" + name);
			String attrName = readName();
			skipSpace();
			expect('=');
			skipSpace();
			int quote = src.peek();
			if (quote != '"' && quote != '\'')
				throw error("attribute value without quotes");
			src.read();
			StringBuffer value = new StringBuffer();
			while ((c = src.read()) != quote) {
				if (c == -1)
					throw error("unterminated quote");
				value.append((char)c);
			}
			attributes.addElement(new Token.Attribute(attrName, decode(value.toString())));
		}
	}

	/** Reads a tag or attribute name; throws if there is none. */
	private String readName() throws MessageParseException {
		StringBuffer name = new StringBuffer();
		int c;
		while ((c = src.peek()) != -1 && !isSpace(c) && "<>/=\"'&".indexOf(c) < 0)
			name.append((char)src.read());
		if (name.length() == 0)
			throw error((c == -1) ? "unclosed tag" : "name expected");
		return name.toString();
	}

	private void expect(char expected) throws MessageParseException {
		int c = src.peek();
		if (c != expected)
			throw error((c == -1) ? "unclosed tag" : "'" + expected + "' expected");
		src.read();
	}

	private void skipSpace() {
		while (isSpace(src.peek()))
			src.read();
	}

	private static boolean isSpace(int c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	private MessageParseException error(String message) {
		return new MessageParseException(message, null, src.line, src.column);
	}

	private static final String[] ENTITIES = { "&lt;", "<", "&gt;", ">", "&amp;", "&", "&quot;", "\"", "&apos;", "'" };

	private static String decode(String s) {
		int amp = s.indexOf('&');
		if (amp < 0)
			return s;
		StringBuffer out = new StringBuffer(s.substring(0, amp));
		for (int i = amp; i < s.length(); i++) {
			char c = s.charAt(i);
			int e = 0;
			if (c == '&')
				while (e < ENTITIES.length && !s.startsWith(ENTITIES[e], i))
					e += 2;
			if (c == '&' && e < ENTITIES.length) {
				out.append(ENTITIES[e + 1]);
				i += ENTITIES[e].length() - 1;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
