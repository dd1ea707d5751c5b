/*
 * A Decoration that fills the given rectangle with one color, read from its ColorSource on the
 * first paint and kept from then on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorFill extends Decoration
{
	private ColorSource colorSource;

	/**
	 * Later changes in the source are not seen after the first paint.
	 */
	private int colorValue;

	private boolean colorResolved;

	public ColorFill(ColorSource colorSource)
	{
		this.colorSource = colorSource;
		colorResolved = false;
	}

	public final void paint(int x, int y, int width, int height, Graphics graphics)
	{
		// Resolve the color once, then drop the source
		if (!colorResolved)
		{
			colorValue = colorSource.getRgb();
			colorResolved = true;
			colorSource = null;
		}
		graphics.setColor(colorValue);
		graphics.fillRect(x, y, width, height);
	}

	public ColorFill()
	{
		this(new ColorSource(0, false));
	}
}
