package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text item that can take the focus, with an optional image before its text. Focused, it looks
 * as attribute 1 of its style says, or else as UiStyles.highlightStyle.
 */
public class Selectable extends TextItem {
	private final Image image;
	/** The item that this entry acts on, if any. */
	public Child target;

	public Selectable(String name, String text, Image image, TextStyle style) {
		super(name, text, style);
		this.image = image;
		focusable = 3;
	}

	private int imageWidth() {
		return image == null ? 0 : image.getWidth() + padding;
	}

	public void layout(int firstLineWidth, int lineWidth) {
		int indent = imageWidth();
		super.layout(firstLineWidth - indent, lineWidth - indent);
		contentWidth += indent;
		if (image != null && image.getHeight() > contentHeight)
			contentHeight = image.getHeight();
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		textColor = look().getColor();
		if (image != null)
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		int indent = imageWidth();
		super.paint(x + indent, y, left + indent, right, g);
	}

	protected TextStyle look() {
		if (!active)
			return style;
		Object focused = style.getObject(1);
		return focused instanceof TextStyle ? (TextStyle) focused : UiStyles.highlightStyle;
	}
}
