package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks text into lines that fit a width.
 */
public final class TextUtil {
	/**
	 * The first line fits firstLineWidth and the others lineWidth. Lines break at a newline, else
	 * after the last space that fits, else inside a word; a line holds at least one character.
	 */
	public static String[] wrapText(String text, Font font, int firstLineWidth, int lineWidth) {
		Vector lines = new Vector();
		int length = text.length();
		int width = firstLineWidth;
		int start = 0;
		while (start < length) {
			int end = start;
			int space = -1;
			while (end < length && text.charAt(end) != '\n'
					&& (end == start || font.substringWidth(text, start, end - start + 1) <= width)) {
				if (text.charAt(end) == ' ')
					space = end;
				end++;
			}
			int next = end;
			if (end < length && text.charAt(end) == '\n') {
				next = end + 1;
			} else if (end < length && space > start) {
				end = space;
				next = space + 1;
			}
			lines.addElement(text.substring(start, end));
			start = next;
			width = lineWidth;
		}
		if (lines.isEmpty())
			lines.addElement("");
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
