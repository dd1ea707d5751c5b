/*
 * Draws a title and then its text on one line: the title at the left, and the wrapped text after
 * it, indented by the title's width plus padding. The title and text styles are looked up once in
 * UiStyles.stylesByKey. When a style is missing, the item's own font and colour stand in. layout
 * shortens only the first line by that indent, and paint shifts the text right by the same amount.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A title followed by its text on the same line. The two int styles are keys of
 * UiStyles.stylesByKey for the title and the text; the TextStyle is the box around both.
 */
public final class Property extends TextItem {
	public String title;
	private final TextStyle titleStyle;
	private final TextStyle textStyle;

	public Property(String title, String text, int titleStyle, int textStyle, TextStyle style) {
		super(null, text, style);
		this.title = title;
		// The int keys are looked up as decimal strings, so 5 becomes "5"; a key with no entry
		// leaves the field null.
		this.titleStyle = (TextStyle) UiStyles.stylesByKey.get(String.valueOf(titleStyle));
		this.textStyle = (TextStyle) UiStyles.stylesByKey.get(String.valueOf(textStyle));
	}

	public void applyStyle(TextStyle style) {
		super.applyStyle(style);
		if (textStyle != null) {
			// A text style overrides the font and colour that the box style has just set.
			font = textStyle.font;
			textColor = textStyle.getColor();
		}
	}

	private Font titleFont() {
		return titleStyle != null ? titleStyle.font : font;
	}

	private int titleWidth() {
		return title == null ? 0 : titleFont().stringWidth(title) + padding;
	}

	public void layout(int firstLineWidth, int lineWidth) {
		if (font == null)
			font = Font.getDefaultFont();
		int indent = titleWidth();
		// Only the first line loses the indent; later lines keep the full lineWidth.
		super.layout(firstLineWidth - indent, lineWidth);
		// The width must cover the title plus the first line, which the wrapped width alone does
		// not include.
		contentWidth = Math.max(contentWidth, lines == null ? 0 : indent + font.stringWidth(lines[0]));
		// The item stays at least one title line tall, even when the title font is taller than the
		// text.
		contentHeight = Math.max(contentHeight, title == null ? 0 : titleFont().getHeight());
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		if (title != null) {
			g.setFont(titleFont());
			g.setColor(titleStyle != null ? titleStyle.getColor() : textColor);
			g.drawString(title, x, y, Graphics.TOP | Graphics.LEFT);
		}
		// The offset is recomputed from title and font here, so it matches the layout only while
		// title is not changed between the two calls.
		super.paint(x + titleWidth(), y, left, right, g);
	}
}
