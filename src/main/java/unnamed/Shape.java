package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the outline of an area, thickness pixels wide.
 */
public abstract class Shape {
	public int thickness;

	public abstract void paint(int x, int y, int width, int height, Graphics g);
}
