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
				System.out.println("CX = " + String.valueOf(columns) + "CY =" + rows);
				int col = clipX / imageWidth;
				while (col <= columns)
				{
					for (int row = clipY / imageHeight; row <= rows; row++)
					{
						graphics.drawImage(image, col * imageWidth, row * imageHeight, 20);
					}
					col++;
				}
			}
			else
			{
				int alignment = getAlignment();
				int x = 0;
				int y = 0;
				// anchor flags: 8 = right, 1 = horizontal center, 32 = bottom, 2 = vertical center
				if ((alignment & 0x8) > 0)
					x = clipWidth;
				if ((alignment & 0x1) > 0)
					x = clipWidth / 2;
				if ((alignment & 0x20) > 0)
					y = clipHeight;
				if ((alignment & 0x2) > 0)
					y = clipHeight / 2;
				graphics.drawImage(image, x, y, alignment);
			}
		}
		graphics.setColor(color);
	}
}
