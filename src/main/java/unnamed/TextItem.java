/*
 * Text element that wraps its string into lines during layout and draws them one row each in
 * paint, aligned left, right or centered. setText and setTextStyled store new text, can apply a
 * style, and invalidate. Layout must run before paint, because paint reads the wrapped lines and
 * the font that layout or applyStyle sets.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends Child {
    public String text;
    public String[] lines;
    public int textColor;
    public Font font;

    public TextItem(String name, String text){
    	this(name, text, 0);
    }

    public TextItem(String name, String text, int attributes){
    	this(name, text, attributes, null);
    }

    public TextItem(String name, String text, TextStyle style) {
    	this(name, text, 0, style);
    }

	public TextItem(String name, String text, int attribute, TextStyle style) {
		super(name, 0, attribute, style);
		this.text = text;
	}

    public void setText(String txt){
    	setTextStyled(txt, null);
    }

    public final void setTextStyled(String txt, TextStyle style){
		if (style != null){
			applyStyle(style);
		}
		this.text = txt;
    	if (txt == null){
    		lines = null;
    	}
		invalidate();
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
        if(text != null) {
			g.setFont(font);
			g.setColor(textColor);
			int del = font.getHeight() + lineGap;
            int center = (alignCenter) ? (left + (right - left) / 2) : 0;
            for(int i = 0; i < lines.length; i++) {
				String line = lines[i];
				// paint 'align' orients whole line
				int anchor;
				if(alignRight) {
					x = right;
					anchor = Graphics.TOP | Graphics.RIGHT;
				}else if(alignCenter) {
					x = center;
					anchor = Graphics.TOP | Graphics.HCENTER;
				}else{
					anchor = Graphics.TOP | Graphics.LEFT;
				}

				g.drawString(line, x, y, anchor);
				// The first row uses the caller's x, and later left-aligned rows start at left.
				x = left;
				y += del;
            }
        }
    }

    public void layout(int targetWidth, int targetHeight){
    	// The platform default font is used when no style has supplied one.
    	if (text != null && font == null) {
    		font = Font.getDefaultFont();
    	}

        if(text == null) {
			contentHeight = 0;
			this.contentWidth = 0;
        }else{
			final String[] lines = TextUtil.wrapText(text, font, targetWidth, targetHeight);
			final int fontHeight = font.getHeight();
			// Gaps go only between lines: three lines of a 12-pixel font with lineGap 2 give
			// 3*14-2 = 40.
			contentHeight = lines.length * (fontHeight + lineGap) - lineGap;

			int targetWidth0 = 0;
			for(int i = 0; i < lines.length; i++) {
				final String line = lines[i];
				int width = font.stringWidth(line);

				if(width > targetWidth0) {
					targetWidth0 = width;
				}
			}
			this.contentWidth = targetWidth0;
			// Null text leaves the earlier lines untouched here; setTextStyled is what clears
			// them.
			this.lines = lines;
        }
    }

    public void applyStyle(TextStyle style) {
        super.applyStyle(style);
        textColor = style.getColor();
        font = style.font;
    }
}
