/*
 * Decoration that fills the given rectangle in one color as a four-point polygon through Nokia's
 * DirectGraphics, keeping the corner arrays between calls.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public final class SlantedBar extends Decoration {

	private int color;

	private int[] xPoints, yPoints;

	public SlantedBar(int color){
		this.color = color;
		xPoints = new int[4];
		// Integer.MIN_VALUE in the first slot makes paint fill both arrays on its first call.
		xPoints[0] = Integer.MIN_VALUE;
		yPoints = new int[4];
		yPoints[0] = Integer.MIN_VALUE;
	}

	public SlantedBar(){
		this(0);
	}

	public final void paint(int x, int y, int width, int height, Graphics g){
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);

		if (xPoints[0] != x || xPoints[1] != x + width){
			xPoints[0] = x;
			xPoints[1] = x + width;
			xPoints[2] = x + width;
			xPoints[3] = x;
		}
		if (yPoints[0] != y || yPoints[2] != y + height){
			yPoints[0] = y;
			yPoints[1] = y;
			yPoints[2] = y + height;
			yPoints[3] = y + height;
		}
		dg.fillPolygon(xPoints, 0, yPoints, 0, 4, color);
	}
}
