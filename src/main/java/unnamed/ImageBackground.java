/*
 * Paints a background into the current clip. Unless the background is transparent, the clip is
 * first filled with getFillColor(0). Then, if withImage is set, the subclass image is tiled over
 * the clip or drawn once at an anchor from getAlignment. The caller's color is restored at the
 * end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ImageBackground
{
	public abstract Image getImage();

	public abstract int getFillColor(int index);

	public abstract int getAlignment();

	public abstract boolean isTiled();

	public abstract boolean isTransparent();

	public final void paint(Graphics graphics, boolean withImage)
	{
		if (graphics == null)
			throw new IllegalArgumentException("Graphics parameter cannot be null");
		int color = graphics.getColor();
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		if (!isTransparent())
		{
			graphics.setColor(getFillColor(0));
			graphics.fillRect(clipX, clipY, clipWidth, clipHeight);
		}
		Image image = getImage();
		if ((image != null) && (withImage))
		{
			if (isTiled())
			{
				int imageWidth = image.getWidth();
				int imageHeight = image.getHeight();
				// the last column and row of tiles that reach into the clip
				int columns = (clipX + clipWidth) / imageWidth;
				int rows = (clipY + clipHeight) / imageHeight;
				System.out.println("CX = " + columns + "CY =" + rows);
				// Tiles sit on a grid aligned to the origin, not the clip. E.g. a clip from x 50
				// to 170 with 40-pixel images draws columns 1 to 4, at x 40, 80, 120 and 160.
				int col = clipX / imageWidth;
				while (col <= columns)
				{
					for (int row = clipY / imageHeight; row <= rows; row++)
					{
						graphics.drawImage(image, col * imageWidth, row * imageHeight, Graphics.TOP | Graphics.LEFT);
					}
					col++;
				}
			}
			else
			{
				int alignment = getAlignment();
				int x = 0;
				int y = 0;
				// The anchor point comes from the clip width and height measured from the origin.
				// E.g. HCENTER|VCENTER on a 240 by 320 clip anchors the image's centre at 120,
				// 160.
				if ((alignment & Graphics.RIGHT) > 0)
					x = clipWidth;
				if ((alignment & Graphics.HCENTER) > 0)
					x = clipWidth / 2;
				if ((alignment & Graphics.BOTTOM) > 0)
					y = clipHeight;
				if ((alignment & Graphics.VCENTER) > 0)
					y = clipHeight / 2;
				graphics.drawImage(image, x, y, alignment);
			}
		}
		graphics.setColor(color);
	}
}
