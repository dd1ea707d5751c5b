/*
 * Scrolls one line of text sideways inside its width. layout measures the text unwrapped, animate
 * moves offset by speed on each step, and paint draws the text shifted left by offset plus a
 * second copy so the line wraps round. Newlines become spaces so the text stays on one line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Marquee extends TextItem {
  private int offset;
  
  private int speed = 2;
  
  private int textWidth;
  
  public Marquee(String text) {
    this(text, null);
  }
  
  private Marquee(String text, TextStyle style) {
    super(null, null, style);
    setText(text);
  }
  
  public final void setText(String text) {
    if (text != null)
      text = text.replace('\n', ' '); 
    super.setTextStyled(text, null);
  }
  
  /**
   * Measured with unlimited width so the text forms one run. textWidth keeps that width,
   * contentWidth becomes the visible width, and offset starts at minus that width so the text
   * enters from the right.
   */
  public final void layout(int firstLineWidth, int lineWidth) {
    super.layout(Integer.MAX_VALUE, Integer.MAX_VALUE);
    this.textWidth = this.contentWidth;
    this.contentWidth = firstLineWidth;
    this.offset = -firstLineWidth;
  }
  
  public final void paint(int x, int y, int left, int right, Graphics g) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipHeight = g.getClipHeight();
    int clipWidth = g.getClipWidth();
    int visibleWidth = right - left;
    g.clipRect(x, clipY, visibleWidth, clipHeight);
    x -= this.offset;
    super.paint(x, y, left, right, g);
    // draw a second copy so the scrolling text wraps around
    if (x < left && x + this.textWidth + this.padding < right) {
      int copyX;
      int copyShift;
      if (this.textWidth > visibleWidth) {
        copyX = x;
        copyShift = this.textWidth + this.padding;
      } else {
        copyX = right;
        copyShift = x - left;
      } 
      super.paint(copyX + copyShift, y, left, right, g);
    } 
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  
  public final void applyStyle(TextStyle style) {
    this.font = style.font;
    this.textColor = style.getColor();
    super.applyStyle(style);
  }
  
  /**
   * Returns true whenever there is text, so a scrolling marquee repaints on every step. Past the
   * end, offset jumps back by textWidth plus padding minus speed, or by the visible width when the
   * text is narrower than it.
   */
  public final boolean animate() {
    if (this.textWidth == 0)
      return false; 
    if (this.offset < this.textWidth) {
      this.offset += this.speed;
    } else if (this.textWidth > this.contentWidth) {
      this.offset -= this.textWidth + this.padding - this.speed;
    } else {
      this.offset -= this.contentWidth;
      this.offset += this.speed;
    } 
    return true;
  }
}
