package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/**
 * Base for UI elements, which start enabled.
 * A widget is laid out against two widths: the width left on its first line and the width of a
 * whole line. Its content sits inside the paddings of its style; width and height include them.
 */
public abstract class Widget {
	public boolean enabled = true;

	public CommandMenu screen;
	public ItemContainer parent;
	public TextStyle style;
	/** Non-zero when the widget can take the focus. */
	public int focusable;
	/** MIDP Item layout flags (alignment, new line before/after, expand). */
	public int flags;
	public boolean active;
	public boolean shown;
	public StringList commands;
	public CommandListener2 commandListener;

	public boolean laidOut;
	public int posX, posY, width, height;
	public int contentWidth, contentHeight;
	public int paddingLeft, paddingTop, paddingRight, paddingBottom;
	/** The gap between the parts of a widget: the style's left padding. */
	public int padding;
	public Decoration background;
	public Shape border;

	protected boolean pendingUpdate;
	private boolean styled;
	private int layoutFirst, layoutWidth;
	private int pressedKey;

	/** Lays the content out in the given widths, which exclude the paddings. */
	public abstract void layout(int firstLineWidth, int lineWidth);

	public abstract void paint(int x, int y, int left, int right, Graphics g);

	public void applyStyle(TextStyle style) {
		this.style = style;
		styled = true;
		paddingLeft = style.paddingLeft;
		paddingTop = style.paddingTop;
		paddingRight = style.paddingRight;
		paddingBottom = style.paddingBottom;
		padding = style.paddingLeft;
		background = style.fill;
		border = style.border;
		laidOut = false;
	}

	/** The look of the widget as painted now; a focused widget may look otherwise. */
	protected TextStyle look() {
		return style;
	}

	public void doLayout(int firstLineWidth, int lineWidth) {
		if (!styled)
			applyStyle(style != null ? style : UiStyles.plainStyle);
		int padH = paddingLeft + paddingRight;
		layout(firstLineWidth - padH, lineWidth - padH);
		width = contentWidth + padH;
		if (((flags | style.flags) & Item.LAYOUT_EXPAND) != 0)
			width = lineWidth;
		height = contentHeight + paddingTop + paddingBottom;
		width = Math.max(width, style.minWidth);
		height = Math.max(height, style.minHeight);
		layoutFirst = firstLineWidth;
		layoutWidth = lineWidth;
		laidOut = true;
	}

	/** Lays out again only when the widths changed or the widget was invalidated. */
	public int measureWidth(int firstLineWidth, int lineWidth) {
		if (!laidOut || firstLineWidth != layoutFirst || lineWidth != layoutWidth)
			doLayout(firstLineWidth, lineWidth);
		return width;
	}

	public int measureHeight(int firstLineWidth, int lineWidth) {
		measureWidth(firstLineWidth, lineWidth);
		return height;
	}

	/** A change of flags needs a new layout of this widget alone. */
	public void setFlags(int flags) {
		if (this.flags != flags) {
			this.flags = flags;
			laidOut = false;
		}
	}

	/** The content changed: this widget and its containers lay out again and repaint. */
	public void invalidate() {
		laidOut = false;
		pendingUpdate = true;
		if (parent != null)
			parent.invalidate();
	}

	public boolean hasPendingUpdate() {
		return pendingUpdate;
	}

	/** Advances any animation and tells, once, whether the widget must be painted again. */
	public boolean animate() {
		boolean changed = hasPendingUpdate();
		pendingUpdate = false;
		return changed;
	}

	/** Paints the background, the content inside the paddings and the border. */
	public void paintAt(int x, int y, int left, int right, Graphics g) {
		if (!laidOut)
			doLayout(right - x, right - left);
		TextStyle look = look();
		Decoration fill = look == style ? background : look.fill;
		Shape shape = look == style ? border : look.border;
		if (fill != null)
			fill.paint(x, y, width, height, g);
		paint(x + paddingLeft, y + paddingTop, left + paddingLeft, right - paddingRight, g);
		if (shape != null)
			shape.paint(x, y, width, height, g);
	}

	public void onShow() {
		shown = true;
	}

	public void onHide() {
		shown = false;
	}

	/** The widget loses the focus. */
	public void dismiss() {
		active = false;
		pendingUpdate = true;
	}

	/** Keys for the widget itself; a plain widget takes none. */
	public boolean handleKey(int keyCode, int gameAction) {
		return false;
	}

	public boolean handleKeyPressed(int keyCode, int gameAction) {
		if (enabled && handleKey(keyCode, gameAction)) {
			pressedKey = keyCode;
			return true;
		}
		return false;
	}

	/** A held direction key repeats its move. */
	public boolean handleKeyRepeated(int keyCode, int gameAction) {
		return (gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT
				|| gameAction == Canvas.RIGHT) && handleKeyPressed(keyCode, gameAction);
	}

	/** The release of a key this widget took belongs to it too. */
	public boolean handleKeyReleased(int keyCode, int gameAction) {
		if (pressedKey != 0 && keyCode == pressedKey) {
			pressedKey = 0;
			return true;
		}
		return false;
	}
}
