/*
 * Draws a rounded outline in one color, with as many outlines as the thickness. E.g. thickness 3
 * at 0,0 and 50 by 30 adds outlines at 1,1 (48 by 28) and 2,2 (46 by 26).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundedBorder extends Shape
{
	private int color;
	private int arcWidth;
	private int arcHeight;
	
	public RoundedBorder(int color, int thickness, int arcWidth, int arcHeight)
	{
		this.color = color;
		this.thickness = thickness;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public final void paint(int x, int y, int width, int height, Graphics g)
	{
		g.setColor(this.color);
		g.drawRoundRect(x, y, width, height, this.arcWidth, this.arcHeight);
		// thicker borders are drawn as nested, inset outlines
		if (this.thickness > 1)
			for (int i = this.thickness - 1; i > 0; i--)
				g.drawRoundRect(x + i, y + i, width - 2 * i, height - 2 * i, this.arcWidth, this.arcHeight);
	}

	public RoundedBorder() {}
}
