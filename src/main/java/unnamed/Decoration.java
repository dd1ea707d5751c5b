package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the background of an area.
 */
public abstract class Decoration {
	public int thickness;

	public abstract void paint(int x, int y, int width, int height, Graphics g);
}
