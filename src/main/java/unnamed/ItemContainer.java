package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Holds items placed by a TableLayout (attribute 39 of its style, else one item to a row) and
 * keeps one of them focused. Content taller than maxHeight scrolls to keep the focus in view.
 */
public class ItemContainer extends Child {
	public final StringList items = new StringList();
	public TableLayout layout = new TableLayout();
	/** The container of a screen: its focus decides the screen's item commands. */
	public boolean screenOwned;
	/** Until the focus is given, the first focusable item takes it at layout. */
	public boolean autoFocus;
	/** The focus moves from the last item to the first and back. */
	public boolean wrapAround;
	public Widget focusedItem;
	public int focusIndex = -1;
	/** The height of the view; -1 for no limit. */
	public int maxHeight;
	/** Where a sub menu was painted, relative to its item. */
	public int offsetX;
	public int offsetY;
	/** Pixels of content above the view. */
	public int scrollOffset;
	/** The first and last item in view, and the number of items. */
	public int scrollStart;
	public int scrollEnd;
	public int scrollUnit;
	/** The first item in view, where automatic focus starts. */
	public int firstIndex;
	/** A ticker over the items, which scrolls with them. */
	public Marquee ticker;
	/** An item changed since the last refresh. */
	public boolean dirty;
	/** The next layout focuses pendingIndex, or the first focusable item when it is -1. */
	public boolean needsLayout;
	public int pendingIndex = -1;
	/** The command last given to the container as its default. */
	public Command lastCommand;
	private int tickerHeight;

	public ItemContainer(boolean autoFocus) {
		this(null, autoFocus, null, -1);
	}

	public ItemContainer(String name, boolean autoFocus, TextStyle style, int maxHeight) {
		super(name, 0, 0, style);
		this.autoFocus = autoFocus;
		this.maxHeight = maxHeight;
	}

	public void applyStyle(TextStyle style) {
		applyStyle(style, false);
	}

	/** With force, the items lay out afresh too. */
	public void applyStyle(TextStyle style, boolean force) {
		super.applyStyle(style);
		Object table = style.getObject(39);
		if (table instanceof TableLayout) {
			layout = (TableLayout) table;
			layout.focusIndex = focusIndex < 0 ? Integer.MAX_VALUE : focusIndex;
		}
		for (int i = 0; force && i < items.size; i++)
			((Widget) items.get(i)).laidOut = false;
	}

	public void add(Widget item) {
		items.add(item);
		item.parent = this;
		item.screen = screen;
		invalidate();
	}

	public Widget[] getItems() {
		Widget[] result = new Widget[items.size];
		items.toArray(result);
		return result;
	}

	public int measureWidth(int firstLineWidth, int lineWidth) {
		if (needsLayout)
			laidOut = false;
		return super.measureWidth(firstLineWidth, lineWidth);
	}

	public void layout(int firstLineWidth, int lineWidth) {
		tickerHeight = ticker == null ? 0 : ticker.measureHeight(lineWidth, lineWidth);
		layout.hasPendingFocus = focusedItem == null && (autoFocus || needsLayout && pendingIndex < 0);
		layout.layoutItems(this, lineWidth, lineWidth);
		contentWidth = layout.contentWidth;
		contentHeight = layout.contentHeight + tickerHeight;
		focusable = layout.layoutMode;
		if (needsLayout && pendingIndex >= 0 && pendingIndex < items.size)
			focus(pendingIndex, (Widget) items.get(pendingIndex), 0);
		needsLayout = false;
		pendingIndex = -1;
		scrollUnit = items.size;
		scrollToFocus();
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		if (maxHeight > 0)
			g.clipRect(left, y, right - left, viewHeight());
		int top = y - scrollOffset;
		if (ticker != null)
			ticker.paintAt(x, top, left, right, g);
		layout.paint(x, top + tickerHeight, left, right, g);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	private int viewHeight() {
		return maxHeight - paddingTop - paddingBottom;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setViewportHeight(int height) {
		setMaxHeight(height);
		scrollToFocus();
	}

	public void resetScroll() {
		scrollTo(0);
	}

	/** The focused item, or else the first item in view. */
	public int scrollPosition() {
		return focusIndex >= 0 ? focusIndex : scrollStart;
	}

	private void scrollToFocus() {
		if (maxHeight > 0 && focusedItem != null) {
			int top = tickerHeight + focusedItem.posY;
			int bottom = top + focusedItem.height;
			if (bottom - scrollOffset > viewHeight())
				scrollOffset = bottom - viewHeight();
			if (top < scrollOffset)
				scrollOffset = top;
		}
		scrollTo(scrollOffset);
	}

	private void scrollTo(int offset) {
		int view = viewHeight();
		int most = maxHeight > 0 ? Math.max(0, contentHeight - view) : 0;
		scrollOffset = Math.max(0, Math.min(offset, most));
		scrollStart = -1;
		scrollEnd = -1;
		for (int i = 0; i < items.size; i++) {
			Widget item = (Widget) items.get(i);
			int top = tickerHeight + item.posY;
			if (top + item.height > scrollOffset && (maxHeight <= 0 || top < scrollOffset + view)) {
				if (scrollStart == -1)
					scrollStart = i;
				scrollEnd = i;
			}
		}
		firstIndex = Math.max(scrollStart, 0);
		pendingUpdate = true;
	}

	/**
	 * The focused item takes the key first, then the layout moves the focus; up and down scroll
	 * what is left.
	 */
	public boolean handleKey(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.handleKey(keyCode, gameAction))
			return true;
		if (layout.layoutMode != 0 && layout.handleKey(keyCode, gameAction) != null)
			return true;
		int step = UiStyles.plainFont.getHeight();
		if (maxHeight > 0 && gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2 && scrollOffset > 0) {
			scrollTo(scrollOffset - step);
			return true;
		}
		if (maxHeight > 0 && gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8 && scrollOffset < contentHeight - viewHeight()) {
			scrollTo(scrollOffset + step);
			return true;
		}
		return false;
	}

	/**
	 * Moves the focus to the item. A container that takes the focus by a key focuses its first
	 * item, or its last one when the key went up or left.
	 */
	public void focus(int index, Widget item, int direction) {
		Widget old = focusedItem;
		if (old != null && old != item) {
			old.dismiss();
			if (screenOwned && screen != null)
				screen.clearFocused(old);
		}
		autoFocus = false;
		focusedItem = item;
		focusIndex = index;
		layout.focusIndex = index;
		item.active = true;
		item.pendingUpdate = true;
		if (item instanceof ItemContainer)
			((ItemContainer) item).enter(direction);
		if (screenOwned && screen != null && old != item)
			screen.setFocused(item);
		scrollToFocus();
	}

	private void enter(int direction) {
		boolean back = direction == Canvas.UP || direction == Canvas.LEFT;
		for (int i = 0; focusedItem == null && i < items.size; i++) {
			int k = back ? items.size - 1 - i : i;
			Widget item = (Widget) items.get(k);
			if (item.focusable != 0)
				focus(k, item, direction);
		}
	}

	/** -1 leaves no item focused. */
	public void setSelectedIndex(int index) {
		if (index >= 0) {
			focus(index, (Widget) items.get(index), 0);
			return;
		}
		if (focusedItem != null) {
			focusedItem.dismiss();
			if (screenOwned && screen != null)
				screen.clearFocused(focusedItem);
		}
		focusedItem = null;
		focusIndex = -1;
		layout.focusIndex = Integer.MAX_VALUE;
		pendingUpdate = true;
	}

	/** Losing the focus, the container leaves none of its items focused. */
	public void dismiss() {
		super.dismiss();
		setSelectedIndex(-1);
	}

	/** Removes the item at index; the focus stays on the same item, or goes when it was that. */
	public void notifyRemoved(int index) {
		Widget item = (Widget) items.get(index);
		if (item == focusedItem)
			setSelectedIndex(-1);
		items.remove(index);
		item.parent = null;
		if (focusIndex > index) {
			focusIndex--;
			layout.focusIndex = focusIndex;
		}
		invalidate();
	}

	public void clear() {
		setSelectedIndex(-1);
		for (int i = 0; i < items.size; i++)
			((Widget) items.get(i)).parent = null;
		items.clear();
		invalidate();
	}

	/** The item at index changed: it lays out again and takes the focus, so it is in view. */
	public void updateItem(int index, Widget item, int direction) {
		item.invalidate();
		focus(index, item, direction);
	}

	public void invalidate() {
		super.invalidate();
		dirty = true;
	}

	/** Repaints the screen of the container. */
	public void refresh() {
		pendingUpdate = true;
		CommandMenu menu = getCommandMenu();
		if (menu != null)
			menu.repaint();
	}

	/** The popup that shows the container fits its changed items again. */
	public void showPopup() {
		invalidate();
		refresh();
	}

	/** Commands of a screen's container go to the screen; those of its focused item too. */
	public void addCommand(Command command) {
		if (commands == null)
			commands = new StringList(4);
		if (commands.contains(command))
			return;
		commands.add(command);
		if (screen != null && screenOwned)
			screen.addCommand(command);
		else if (screen != null && active && parent == screen.container)
			screen.setFocused(this);
	}

	public void removeCommand(Command command) {
		if (commands == null || !commands.remove(command))
			return;
		if (screen != null && (screenOwned || active && parent == screen.container))
			screen.removeCommand(command);
	}

	public boolean hasPendingUpdate() {
		if (super.hasPendingUpdate() || needsLayout || ticker != null && ticker.hasPendingUpdate())
			return true;
		for (int i = 0; i < items.size; i++)
			if (((Widget) items.get(i)).hasPendingUpdate())
				return true;
		return false;
	}

	public boolean animate() {
		boolean changed = super.animate();
		for (int i = 0; i < items.size; i++)
			changed |= ((Widget) items.get(i)).animate();
		if (ticker != null)
			changed |= ticker.animate();
		return changed;
	}

	public void onShow() {
		attach(screen, 0);
	}

	public void onHide() {
		detach(0);
	}

	/** Gives the screen to the container and to its items from index from on, and shows them. */
	public void attach(CommandMenu screen, int from) {
		this.screen = screen;
		shown = true;
		for (int i = from; i < items.size; i++) {
			Widget item = (Widget) items.get(i);
			item.screen = screen;
			item.onShow();
		}
	}

	/** Hides the items from index from on; from 0 hides the container too. */
	public void detach(int from) {
		if (from == 0)
			shown = false;
		for (int i = from; i < items.size; i++)
			((Widget) items.get(i)).onHide();
	}

	/** The items from index from on lay out afresh. */
	public void release(int from) {
		for (int i = from; i < items.size; i++)
			((Widget) items.get(i)).laidOut = false;
		laidOut = false;
	}
}
