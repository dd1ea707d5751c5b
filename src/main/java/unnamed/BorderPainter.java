/*
 * Paints a filled rectangle with a border of a given thickness, reading both colours from their
 * sources once on the first paint and keeping the values after that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BorderPainter extends Decoration {
	private int fillColor;
	private ColorSource fillColorSource;
	private int borderColor;
	private ColorSource borderColorSource;
	private boolean resolved;

	public BorderPainter(
			ColorSource fillColorSource, ColorSource borderColorSource,
			int width) {
		this.fillColorSource = fillColorSource;
		this.borderColorSource = borderColorSource;
		super.thickness = width;
		this.resolved = false;
	}

	public final void paint(int dx, int dy, int dw, int dh, Graphics g) {
		if (!resolved) {
			fillColor = fillColorSource.getRgb();
			borderColor = borderColorSource.getRgb();
			resolved = true;
			fillColorSource = null;
			borderColorSource = null;
		}

		// Fill the region.
		g.setColor(fillColor);
		// One pixel wider and taller than the region, matching the area drawRect outlines.
		g.fillRect(dx, dy, dw + 1, dh + 1);

		// Draw a border.
		g.setColor(borderColor);
		g.drawRect(dx, dy, dw, dh);
		if (super.thickness > 1) {
			// Each extra ring is inset by i on every side; thickness 3 draws offsets 0, 2 and 1.
			for (int i = super.thickness - 1; i > 0; i--) {
				g.drawRect(dx + i, dy + i, dw - i * 2, dh - i * 2);
			}
		}
	}

	public BorderPainter() {
	}
}
