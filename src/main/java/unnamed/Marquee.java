package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Marquee extends TextItem {
  private int offset;
  
  private int speed = 2;
  
  private int textWidth;
  
  public Marquee(String paramString) {
    this(paramString, null);
  }
  
  private Marquee(String paramString, TextStyle paramTextStyle) {
    super(null, null, paramTextStyle);
    setText(paramString);
  }
  
  public final void setText(String paramString) {
    if (paramString != null)
      paramString = paramString.replace('\n', ' '); 
    super.setTextStyled(paramString, null);
  }
  
  public final void layout(int paramInt1, int paramInt2) {
    super.layout(2147483647, 2147483647);
    this.textWidth = this.contentWidth;
    this.contentWidth = paramInt1;
    this.offset = -paramInt1;
  }
  
  public final void paint(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Graphics paramGraphics) {
    int i = paramGraphics.getClipX();
    int j = paramGraphics.getClipY();
    int k = paramGraphics.getClipHeight();
    int m = paramGraphics.getClipWidth();
    int n = paramInt4 - paramInt3;
    paramGraphics.clipRect(paramInt1, j, n, k);
    paramInt1 -= this.offset;
    super.paint(paramInt1, paramInt2, paramInt3, paramInt4, paramGraphics);
    // draw a second copy so the scrolling text wraps around
    if (paramInt1 < paramInt3 && paramInt1 + this.textWidth + this.padding < paramInt4) {
      int i1;
      int i2;
      if (this.textWidth > n) {
        i1 = paramInt1;
        i2 = this.textWidth + this.padding;
      } else {
        i1 = paramInt4;
        i2 = paramInt1 - paramInt3;
      } 
      super.paint(i1 + i2, paramInt2, paramInt3, paramInt4, paramGraphics);
    } 
    paramGraphics.setClip(i, j, m, k);
  }
  
  public final void applyStyle(TextStyle paramTextStyle) {
    this.font = paramTextStyle.font;
    this.textColor = paramTextStyle.getColor();
    super.applyStyle(paramTextStyle);
  }
  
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
