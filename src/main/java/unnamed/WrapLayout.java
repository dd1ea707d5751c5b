/*
 * Flows a container's child widgets into rows. layoutItems passes each child to addChild, which
 * measures it and closes the current row on a newline flag, LAYOUT_EXPAND or overflow; flushLine
 * places the closed row's children, applies alignment and grows contentWidth and contentHeight.
 * paint and handleKey walk the rows kept in lines, so layoutItems must run before either.
 * handleKey moves focus up or down to the nearest focusable child by horizontal center, and left
 * or right through cycleFocus; the digit keys 2, 4, 6 and 8 are not treated as moves.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

public final class WrapLayout extends TableLayout
{
	private StringList lines;

	private StringList currentLine;

	private int currentLineWidth;

	private int currentLineHeight;

	private int columnX = -1;

	private int totalHeight;

	public final void layoutItems(Widget content, int firstLineWidth, int lineWidth)
	{
		ItemContainer items = (ItemContainer) content;
		container = items;
		Widget[] childItems = items.getItems();
		wrapAround = items.wrapAround;
		currentLineHeight = 0;
		currentLineWidth = 0;
		contentWidth = 0;
		contentHeight = 0;
		currentLine = new StringList();
		lines = new StringList();
		boolean hasFocusable = false;
		totalHeight = 0;

		for (int i = 0; i < childItems.length; ++i)
		{
			Widget child = childItems[i];

			if (child.focusable != 0)
			{
				hasFocusable = true;
			}
			addChild(i, child, firstLineWidth, lineWidth);
		}
		// The last row is flushed with alignment 0, so it is laid out from the left and top
		// whatever its children's flags.
		flushLine(lineWidth, 0);
		layoutMode = hasFocusable ? 3 : 0;
	}

	private void addChild(int index, Widget child, int firstLineWidth, int lineWidth)
	{
		int childFlags = child.flags;
		boolean expand = (childFlags & Item.LAYOUT_EXPAND) == Item.LAYOUT_EXPAND;

		// Measure with LAYOUT_EXPAND cleared, then restore it
		if (expand)
		{
			child.setFlags(childFlags ^ Item.LAYOUT_EXPAND);
		}
		// Only the first focusable child met while hasPendingFocus is set is told it has focus,
		// with game action 0; clearing the flag keeps later children out.
		if (hasPendingFocus && child.focusable != 0)
		{
			notifyFocus(index, child, 0);
			hasPendingFocus = false;
		}
		int width = child.measureWidth(firstLineWidth, lineWidth);
		int height = child.measureHeight(firstLineWidth, lineWidth);

		if (expand)
		{
			child.setFlags(childFlags);
		}

		// Start a new line on an explicit break, a stretched item, or overflow
		if (Item.LAYOUT_NEWLINE_BEFORE == (childFlags & Item.LAYOUT_NEWLINE_BEFORE) || expand || currentLineWidth + columnSpacing + width > lineWidth)
		{
			flushLine(lineWidth, childFlags);
		}
		currentLineWidth += width;

		if (currentLine.size == 0)
		{
			currentLineHeight = height;
		}
		else
		{
			if (currentLineHeight < height)
			{
				currentLineHeight = height;
			}
			// Spacing is counted only between children: widths 50 and 40 with spacing 2 give a row
			// width of 92.
			currentLineWidth += columnSpacing;
		}
		currentLine.add(child);

		// LAYOUT_NEWLINE_AFTER closes the row after this child, so the next child starts a new row.
		if (Item.LAYOUT_NEWLINE_AFTER == (childFlags & Item.LAYOUT_NEWLINE_AFTER))
		{
			flushLine(lineWidth, childFlags);
		}
	}

	private void flushLine(int availableWidth, int alignment)
	{
		if (currentLine.size == 0)
		{
			return;
		}
		// Starts as the width less the gaps; the first pass subtracts each child width, leaving
		// the free space used for right or centered alignment.
		int remainingWidth = availableWidth - (currentLine.size - 1) * columnSpacing;
		int yPosition = totalHeight;
		// totalHeight adds rowSpacing after every row, while contentHeight adds it only between
		// rows: rows of 10 and 12 with rowSpacing 3 get y positions 0 and 13 and a contentHeight
		// of 25.
		totalHeight += currentLineHeight + rowSpacing;
		int xPosition = 0;

		int i;

		for (i = 0; i < currentLine.size; ++i)
		{
			Widget child = (Widget) currentLine.get(i);
			child.posY = yPosition;
			child.posX = xPosition;

			// With LAYOUT_EXPAND, each child is re-measured against the width still left on the row.
			if (Item.LAYOUT_EXPAND == (alignment & Item.LAYOUT_EXPAND))
			{
				child.measureWidth(availableWidth - xPosition, availableWidth - xPosition);
			}
			// This pass only sums widths; the posX written here is replaced in the next loop.
			xPosition += child.width;
			remainingWidth -= child.width;
		}
		int xOffset = 0;

		// Horizontal alignment: right or centered
		switch (alignment & Item.LAYOUT_CENTER)
		{
			case Item.LAYOUT_RIGHT:
				xOffset = remainingWidth;
				break;
			case Item.LAYOUT_CENTER:
				// For a width of 100, widths 50 and 40 and spacing 2, the free space is 8: right
				// alignment starts at 8, centering at 4.
				xOffset = remainingWidth >> 1;
				break;
		}

		for (i = 0; i < currentLine.size; ++i)
		{
			Widget child = (Widget) currentLine.get(i);
			child.posX = xOffset;
			xOffset += child.width + columnSpacing;

			// Without LAYOUT_VEXPAND, LAYOUT_BOTTOM and LAYOUT_VCENTER align the child in the row.
			if (Item.LAYOUT_VEXPAND != (alignment & Item.LAYOUT_VEXPAND))
			{
				child.posY = yPosition;

				switch (alignment & Item.LAYOUT_VCENTER)
				{
					case Item.LAYOUT_BOTTOM:
						child.posY = child.posY + (currentLineHeight - child.height);
						break;
					case Item.LAYOUT_VCENTER:
						child.posY = child.posY + (currentLineHeight - child.height >> 1);
						break;
				}
			}
		}
		contentHeight += lines.size == 0 ? currentLineHeight : rowSpacing + currentLineHeight;

		if (currentLineWidth > contentWidth)
		{
			contentWidth = currentLineWidth;
		}
		lines.add(currentLine);
		currentLineWidth = 0;
		currentLineHeight = 0;
		currentLine = new StringList();
	}

	public final void paint(int viewportX, int viewportY, int maxWidth, int maxHeight, Graphics graphics)
	{
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipWidth = graphics.getClipWidth();
		final int clipHeight = graphics.getClipHeight();

		for (int i = 0; i < lines.size; ++i)
		{
			StringList line = (StringList) lines.get(i);

			for (int j = 0; j < line.size; ++j)
			{
				Widget child = (Widget) line.get(j);
				int childX = viewportX + child.posX;
				TableLayout.paintItem(child, childX, viewportY + child.posY, Math.max(maxWidth, childX), Math.min(maxHeight, childX + child.width), clipX, clipY, clipWidth, clipHeight, graphics);
			}
		}
	}

	public final Widget handleKey(int keyCode, int gameAction)
	{
		if (lines.size == 0)
		{
			return null;
		}
		Widget[] items = container.getItems();

		// When the focus index is past the end, the first focusable child takes focus.
		if (super.focusIndex >= items.length)
		{
			for (int i = 0; i < items.length; ++i)
			{
				if (items[i].focusable != 0)
				{
					notifyFocus(i, items[i], gameAction);
					return items[i];
				}
			}
		}
		Widget currentFocus = items[super.focusIndex];
		Widget newFocus = null;
		int currentLineIndex = 0;
		int currentX = 0;
		int i = 0;

		// Finds the focused child's row and horizontal center; setting i to 10000 ends the outer
		// loop. If the child is in no row, row 0 and x 0 are used.
		while (i < lines.size)
		{
			StringList line = (StringList) lines.get(i);

            int j = 0;
            Widget child;
			while (j < line.size)
			{
                if ((child = (Widget) line.get(j)) == currentFocus)
				{
					currentLineIndex = i;
					currentX = child.posX + (child.width >> 1);
					i = 10000;
					break;
				}
				++j;
			}
			++i;
		}

		// Vertical moves pick the focusable item nearest to the remembered column
		if (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2)
		{
			// columnX keeps the starting column across repeated up/down moves, so focus does
			// not drift sideways. Left/right moves reset it to -1.
			if (columnX == -1)
			{
				columnX = currentX;
			}

			// Climbs row by row past rows with no focusable child, and stops at row 0 with no new
			// focus.
			do
			{
				if (currentLineIndex <= 0)
				{
					break;
				}
				newFocus = nearestChild((StringList) lines.get(--currentLineIndex), columnX);
			} while (newFocus == null);
		}
		else if (gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8)
		{
			if (columnX == -1)
			{
				columnX = currentX;
			}

			do
			{
				if (currentLineIndex >= lines.size - 1)
				{
					break;
				}
				newFocus = nearestChild((StringList) lines.get(++currentLineIndex), columnX);
			} while (newFocus == null);
		}
		else if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)
		{
			columnX = -1;
			newFocus = cycleFocus(items, true, 1, false);
		}
		else if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4)
		{
			columnX = -1;
			newFocus = cycleFocus(items, false, 1, false);
		}

		if (newFocus != null)
		{
            for (int i2 = 0; i2 < items.length; ++i2)
			{
				if (items[i2] == newFocus)
				{
					notifyFocus(i2, newFocus, gameAction);
					return newFocus;
				}
			}
			return newFocus;
		}

		if (super.focusIndex >= items.length)
		{
			for (int j = 0; j < items.length; ++j)
			{
				Widget child;
                if ((child = items[j]).focusable != 0)
				{
					notifyFocus(j, child, gameAction);
					return child;
				}
			}
		}
		return newFocus;
	}

	private static Widget nearestChild(StringList line, int targetX)
	{
		// Distance is the absolute gap between targetX and a child's center; the strict comparison
		// keeps the earlier of equal distances, so for targetX 30 and centers 10 and 50 the child
		// at 10 wins.
		int nearestDistance = 60000;
		Widget nearest = null;
		int i = 0;

		while (i < line.size)
		{
			Widget child;

			if ((child = (Widget) line.get(i)).focusable != 0)
			{
				int center = child.posX + (child.width >> 1);
				int distance;

				if ((distance = targetX - center) < 0)
				{
					distance = -distance;
				}

				if (distance < nearestDistance)
				{
					nearestDistance = distance;
					nearest = child;
				}
			}
			++i;
		}
		return nearest;
	}
}
