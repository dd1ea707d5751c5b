package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scroll bar of a screen, from the attributes of its style: 119 the width of the bar, 123
 * the width of its thumb, 120 the thumb's colour, 121 the image that marks the focused item.
 * The thumb spans the items in view; with fewer than two items, the pixels in view.
 */
public final class ScrollBar extends Widget {
	public int viewportHeight;
	private final int barWidth;
	private final int thumbWidth;
	private final int thumbColor;
	private Image marker;
	private int thumbTop;
	private int thumbHeight;
	private int markerY = -1;

	public ScrollBar(TextStyle style) {
		this.style = style;
		barWidth = intAttribute(style, 119, 5);
		thumbWidth = intAttribute(style, 123, 2);
		thumbColor = intAttribute(style, 120, 0);
		String image = style.getString(121);
		try {
			if (image != null)
				marker = UiStyles.loadImage(image, true);
		} catch (IOException e) {
			marker = null;
		}
	}

	private static int intAttribute(TextStyle style, int key, int otherwise) {
		Integer value = style.getInteger(key);
		return value == null ? otherwise : value.intValue();
	}

	public void layout(int firstLineWidth, int lineWidth) {
		contentWidth = Math.max(barWidth, marker == null ? 0 : marker.getWidth());
		contentHeight = viewportHeight - paddingTop - paddingBottom;
	}

	/**
	 * Places the thumb for a view of viewHeight over content of contentHeight scrolled by offset,
	 * with items first to last of count in view and the focus on item position, and returns the
	 * width of the bar.
	 */
	public int computeWidth(int availWidth, int viewHeight, int contentHeight, int offset, int first, int last, int count, int position) {
		viewportHeight = viewHeight;
		doLayout(availWidth, availWidth);
		int track = this.contentHeight;
		if (count > 1 && first >= 0) {
			thumbTop = track * first / count;
			thumbHeight = track * (last + 1) / count - thumbTop;
			markerY = position >= 0 ? track * (2 * position + 1) / (2 * count) : -1;
		} else {
			thumbTop = track * offset / contentHeight;
			thumbHeight = track * viewHeight / contentHeight;
			markerY = -1;
		}
		thumbHeight = Math.max(thumbHeight, barWidth);
		return width;
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		g.setColor(thumbColor);
		g.fillRect(x + (contentWidth - thumbWidth) / 2, y + thumbTop, thumbWidth, thumbHeight);
		if (marker != null && markerY >= 0)
			g.drawImage(marker, x + contentWidth / 2, y + markerY, Graphics.HCENTER | Graphics.VCENTER);
	}
}
