package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of a SelectionList: a box for MULTIPLE lists, a circle for EXCLUSIVE ones and no mark
 * for IMPLICIT ones, filled while the entry is checked.
 */
public final class CheckableItem extends Selectable {
	public boolean checked;
	private final int choiceType;

	public CheckableItem(String text, Image image, int choiceType, TextStyle style) {
		super(null, text, image, style);
		this.choiceType = choiceType;
	}

	private int markSize() {
		return choiceType == Choice.IMPLICIT ? 0 : font.getHeight() * 2 / 3;
	}

	public void layout(int firstLineWidth, int lineWidth) {
		int indent = markSize() == 0 ? 0 : markSize() + padding;
		super.layout(firstLineWidth - indent, lineWidth - indent);
		contentWidth += indent;
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		int size = markSize();
		if (size > 0) {
			int top = y + (font.getHeight() - size) / 2;
			g.setColor(look().getColor());
			if (choiceType == Choice.MULTIPLE) {
				g.drawRect(x, top, size - 1, size - 1);
				if (checked)
					g.fillRect(x + 2, top + 2, size - 4, size - 4);
			} else {
				g.drawArc(x, top, size - 1, size - 1, 0, 360);
				if (checked)
					g.fillArc(x + 2, top + 2, size - 4, size - 4, 0, 360);
			}
			size += padding;
		}
		super.paint(x + size, y, left + size, right, g);
	}

	/** A change marks the list dirty, so that it refreshes once. */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			pendingUpdate = true;
			if (parent != null)
				parent.dirty = true;
		}
	}

	public void toggle() {
		setChecked(!checked);
	}

	/** Gives the entry a style of its own. */
	public void setItem(TextStyle style) {
		applyStyle(style);
		invalidate();
	}
}
