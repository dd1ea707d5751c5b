package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/**
 * Lays the items of a container out one to a row, placed by the alignment of their flags, and
 * moves the focus up and down between them. Subclasses lay the items out otherwise.
 */
public class TableLayout {
	public ItemContainer container;
	public boolean wrapAround;
	public int contentWidth;
	public int contentHeight;
	/** 3 when an item can take the focus, else 0. */
	public int layoutMode;
	/** The first focusable item reached in the next layout takes the focus. */
	public boolean hasPendingFocus;
	public int columnSpacing = 2;
	public int rowSpacing = 2;
	/** The focused item's index; past the last item when none is focused. */
	public int focusIndex = Integer.MAX_VALUE;

	public void layoutItems(Widget content, int firstLineWidth, int lineWidth) {
		container = (ItemContainer) content;
		wrapAround = container.wrapAround;
		Widget[] items = container.getItems();
		contentWidth = 0;
		contentHeight = 0;
		boolean hasFocusable = false;
		for (int i = 0; i < items.length; i++) {
			Widget item = items[i];
			item.measureWidth(lineWidth, lineWidth);
			if (i > 0)
				contentHeight += rowSpacing;
			item.posY = contentHeight;
			switch (item.flags & Item.LAYOUT_CENTER) {
				case Item.LAYOUT_RIGHT:
					item.posX = lineWidth - item.width;
					break;
				case Item.LAYOUT_CENTER:
					item.posX = (lineWidth - item.width) / 2;
					break;
				default:
					item.posX = 0;
			}
			contentHeight += item.height;
			contentWidth = Math.max(contentWidth, item.width);
			if (item.focusable != 0) {
				hasFocusable = true;
				if (hasPendingFocus) {
					notifyFocus(i, item, 0);
					hasPendingFocus = false;
				}
			}
		}
		layoutMode = hasFocusable ? 3 : 0;
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		Widget[] items = container.getItems();
		for (int i = 0; i < items.length; i++) {
			int itemX = x + items[i].posX;
			paintItem(items[i], itemX, y + items[i].posY, itemX, itemX + items[i].width, clipX, clipY, clipWidth, clipHeight, g);
		}
	}

	/** Paints the item unless it lies wholly outside the clip. */
	public static void paintItem(Widget item, int x, int y, int left, int right, int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
		if (x >= clipX + clipWidth || x + item.width <= clipX || y >= clipY + clipHeight || y + item.height <= clipY)
			return;
		item.paintAt(x, y, left, right, g);
	}

	/** Returns the item that took the focus, or null when the key moved none. */
	public Widget handleKey(int key, int gameAction) {
		Widget[] items = container.getItems();
		Widget next = null;
		if (gameAction == Canvas.UP && key != Canvas.KEY_NUM2)
			next = cycleFocus(items, false, 1, wrapAround);
		else if (gameAction == Canvas.DOWN && key != Canvas.KEY_NUM8)
			next = cycleFocus(items, true, 1, wrapAround);
		for (int i = 0; next != null && i < items.length; i++)
			if (items[i] == next)
				notifyFocus(i, next, gameAction);
		return next;
	}

	/**
	 * The first focusable item at least step items after (or before) the focused one; with no
	 * focus the search starts at the first (or last) item. Passes an end only with wrap.
	 */
	public Widget cycleFocus(Widget[] items, boolean forward, int step, boolean wrap) {
		int count = items.length;
		int i;
		if (focusIndex < 0 || focusIndex >= count)
			i = forward ? 0 : count - 1;
		else
			i = forward ? focusIndex + step : focusIndex - step;
		for (int tried = 0; tried < count; tried++) {
			if (i < 0 || i >= count) {
				if (!wrap)
					return null;
				i = (i % count + count) % count;
			}
			if (i != focusIndex && items[i].focusable != 0)
				return items[i];
			i += forward ? 1 : -1;
		}
		return null;
	}

	public void notifyFocus(int index, Widget item, int direction) {
		container.focus(index, item, direction);
	}
}
