package unnamed;

import javax.microedition.lcdui.Item;

/**
 * An item of a container: it has a name and a style, and aligns its text by the alignment of its
 * layout flags, or else of its style.
 */
public abstract class Child extends Widget {
	public String name;
	public boolean alignRight;
	public boolean alignCenter;
	/** Extra space between two lines of text. */
	public int lineGap;

	public Child(String name, int focusable, int flags, TextStyle style) {
		this.name = name;
		this.focusable = focusable;
		this.flags = flags;
		this.style = style;
	}

	public void applyStyle(TextStyle style) {
		super.applyStyle(style);
		int align = (flags & Item.LAYOUT_CENTER) != 0 ? flags & Item.LAYOUT_CENTER : style.flags & Item.LAYOUT_CENTER;
		alignRight = align == Item.LAYOUT_RIGHT;
		alignCenter = align == Item.LAYOUT_CENTER;
	}

	public CommandMenu getCommandMenu() {
		return screen;
	}
}
