package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/*
 * A menu entry for a command; with an arrow it opens a sub menu instead.
 */
public final class SubMenuItem extends Selectable {
    public final Command command;
    /** Opened instead of running the command while the arrow shows. */
    public ItemContainer subMenu;
    public boolean showArrow;

    public SubMenuItem(Command command, Child target, TextStyle style){
        super(null, command.getLabel(), null, style);
        // The item starts focusable (mode 3).
        focusable = 3;
        this.command = command;
        this.target = target;
    }

    /**
     * These are overwritten by applyStyle, which sets both to the font height.
     */
    private int arrowSize 	 = 5, arrowOffset, arrowHeight = 5;
    private boolean subMenuOpen = false;

    public final void layout(int targetWidth, int targetHeight) {
        if (showArrow) {
            // Space for the arrow and padding is taken from both the width and the height before
            // the text is laid out.
            int offset = arrowSize + padding;
            targetWidth -= offset;
            targetHeight -= offset;
        }
        super.layout(targetWidth, targetHeight);
        if (showArrow) {
            // textWidth add space
            contentWidth += arrowSize + padding;

            if(arrowHeight > contentHeight) {
                contentHeight = arrowHeight;
                arrowOffset = 0;
            } else {
                // Centres the arrow vertically; for example, content 20 high with an arrow 12 high
                // gives an offset of 4.
                arrowOffset = (contentHeight - arrowHeight) / 2;
            }
        }
    }

    /*
		  Paints the arrow and, when open, the sub menu placed so that it stays inside the clip area.
	 */
	public final void paint(int x, int y, int leftBound, int rightBound, Graphics g) {
		super.paint(x, y, leftBound, rightBound, g);

		if (showArrow){
			// The arrow is a right-pointing triangle placed against rightBound.
			int triLeft = rightBound - arrowSize;
			int triTop = y + arrowOffset;
			g.fillTriangle(triLeft, triTop, rightBound, triTop + arrowHeight /2, triLeft, triTop + arrowHeight);

			if (subMenuOpen){
				int mY = y;
				// clipY is taken one pixel above the clip top.
				int clipX  = g.getClipX(), clipWidth = g.getClipWidth(), clipY = g.getClipY() - 1,clipHeight = g.getClipHeight();
				// sub menu width is limited to two thirds of the clip width
			    int menuClientWidth = (clipWidth * 2) / 3;
				// For example, a clip 240 wide limits the sub menu to 160.
				int menuWidth = subMenu.measureWidth(menuClientWidth, menuClientWidth);
				int menuHeight = subMenu.height;
				// right of the item if it fits, else against the right edge, else left of the item
				int rightX, cx;
				// The menu goes right of the item if it fits, else against the clip's right edge
				// if that still leaves it more than 10 pixels past leftBound, else left of the
				// item but never left of the clip.
				rightX = (cx = rightBound + padding) + menuWidth < clipX + clipWidth ? cx :
					(clipX + clipWidth - menuWidth > leftBound + 10 ? clipX + clipWidth - (menuWidth + 1)
					: Math.max(leftBound - menuWidth, clipX));
				// y process
				if (y + menuHeight > clipY + clipHeight){
					// The menu is moved up just enough for its bottom to meet the clip bottom, and
					// never above the clip top.
					y -= y + menuHeight - (clipY + clipHeight);
					if (y < clipY){
						y = clipY;
					}
				}

                // The offsets record where the menu was drawn relative to this item.
                subMenu.offsetX = rightX - leftBound;
				subMenu.offsetY = y - mY;

				// subMenu paint.
				subMenu.setMaxHeight(clipHeight);
				subMenu.paintAt(rightX, y, rightX, rightX + menuWidth, g);

			}
		}
	}

	/**
	 * While the sub menu is open, every key is consumed.
	 */
	public final boolean handleKey(int keyCode, int gameAction){
		if (subMenuOpen){
			// LEFT, or a key the sub menu does not handle, closes it.
			if (gameAction == Canvas.LEFT || subMenu.handleKey(keyCode, gameAction) == false){
				setSubMenuOpen(false);
			}

		    return true;
		}
		else{
			// Without an arrow, FIRE runs the command, unless the item is not focusable.
			if (showArrow == false || focusable == 0){
				if (gameAction == Canvas.FIRE && focusable != 0){
					final CommandMenu menu = getCommandMenu();
					menu.execute(command);
	                return true;
				}
			}
			else if (gameAction == Canvas.FIRE || gameAction == Canvas.RIGHT){
				// With an arrow, FIRE or RIGHT opens the sub menu instead of running the command.
				setSubMenuOpen(true);
			    return true;
			}
		}
		return false;
	}

	/**
	 * Opens or closes the sub menu.
	 * @param open true to open the sub menu
	 */
	private void setSubMenuOpen(boolean open) {
		// Opening attaches the sub menu to this item's screen; closing detaches it and then
		// releases it.
		if((subMenuOpen = open)) {
			// find screen this menu is attached to
			subMenu.attach(getCommandMenu(), 0);
		}else{
			// release sub menu resources
			if(subMenu != null) {
				subMenu.detach(0);
				subMenu.release(0);
			}
		}
	}

	public final void applyStyle(TextStyle style){
		super.applyStyle(style);
		// Makes the arrow a square the height of the font.
		arrowSize = (arrowHeight = font.getHeight());
	}


    public final boolean hasPendingUpdate() {
        boolean pending = super.hasPendingUpdate();

        // The sub menu's pending update counts only while it is open and this item is active.
        if (subMenuOpen && active) {
            pending |= subMenu.hasPendingUpdate();
        }
        return pending;
    }

    public final void dismiss(){
    	if (showArrow) {
    		// The sub menu is dismissed and closed before this item is.
    		subMenu.dismiss();
			if (subMenuOpen) {
				setSubMenuOpen(false);
			}
    	}
    	super.dismiss();
    }


}
