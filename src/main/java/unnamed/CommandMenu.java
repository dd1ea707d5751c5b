/*
 * Draws a full-screen Canvas by hand: a title, optional subtitle and marquee, a scrolling item
 * container with a scroll bar, and a command bar along the bottom. layout runs on the first
 * showNotify and again on sizeChanged. It applies the style's insets, measures the command bar to
 * find contentHeight, then calls layoutArea to fix the item rectangle that paint and
 * paintContainer use. paint, needsRepaint and keyPressed share one lock, so animation steps, key
 * handling and drawing don't interleave. Key presses reach the container before the command bar
 * unless its menu is open. Commands reach the focused item or the screen's listener through
 * CommandRouter.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

public abstract class CommandMenu extends Canvas {
  public Widget title;
  
  private boolean shifted;
  
  private Widget subtitle;
  
  public int subtitleGap;
  
  public int titleHeight;
  
  public Decoration decoration;
  
  public Shape shape;
  
  public TextStyle style;
  
  /**
   * Height of the area above the command bar; setFullScreenMode(true) raises it to fullHeight.
   */
  public int contentHeight;
  
  /**
   * Content height with the soft-key strip reserved, restored by setFullScreenMode(false).
   */
  public int savedContentHeight;
  
  public final int width;
  
  private Marquee marquee;
  
  private CommandRouter commandListener;
  
  public ItemContainer container;
  
  private boolean hCentered;
  
  private boolean alignRight;
  
  private boolean vCentered;
  
  private boolean alignBottom;
  
  private boolean shrinkWidth;
  
  private boolean shrinkHeight;
  
  private boolean initialized;
  
  public int fullHeight;
  
  public int softKeyHeight;
  
  private boolean fixedBottom;
  
  /**
   * Command run on an unhandled FIRE press, chosen in addCommandStyled or set by
   * setDefaultCommand.
   */
  private Command backCommand;
  
  private final CommandBar commandBar;
  
  private Widget focused;
  
  public final ScrollBar slider = new ScrollBar(UiStyles.sliderStyle);
  
  private boolean titleVisible = true;
  
  private TextItem notice;
  
  private boolean noticeVisible;
  
  /**
   * Extra space stacked above the items in layoutArea, after the title and subtitle gap.
   */
  public int contentOffset;
  
  /**
   * The item rectangle computed by layoutArea and used by paintContainer and the scroll bar.
   */
  public int itemX;
  
  public int itemY;
  
  public int itemWidth;
  
  public int itemHeight;
  
  private int insetLeft;
  
  private int insetRight;
  
  private int insetTop;
  
  private int insetBottom;
  
  /**
   * When set, the previously current screen is painted behind this one with an overlay.
   */
  private boolean useSnapshot;
  
  private Image snapshot;
  
  private Decoration snapshotBar;
  
  public ScreenListener listener;
  
  /**
   * Set by fireAction and cleared at the end of every keyPressed.
   */
  private boolean actionPending;
  
  /**
   * Serialises paint, needsRepaint and keyPressed.
   */
  private final Object lock = new Object();
  
  /**
   * Commands that setFocused added to the command bar, so clearFocused can take exactly those off
   * again.
   */
  private StringList commandList;
  
  /**
   * Calls the Canvas version of setFullScreenMode, not this class's override, so the title stays
   * visible. Heights start at the full canvas height, and the soft-key strip is subtracted only
   * later in layout. The item container exists only when the boolean argument is true.
   */
  public CommandMenu(String paramString, TextStyle paramTextStyle, boolean paramBoolean) {
    super.setFullScreenMode(true);
    this.fullHeight = getHeight();
    this.contentHeight = this.fullHeight;
    this.savedContentHeight = this.contentHeight;
    this.width = getWidth();
    this.slider.screen = this;
    if (paramBoolean) {
      this.container = new ItemContainer(true);
      this.container.screen = this;
      this.container.screenOwned = true;
    } 
    this.style = paramTextStyle;
    this.commandListener = new CommandRouter();
    this.commandBar = new CommandBar(this, UiStyles.buttonStyle);
    setTitle(paramString);
  }
  
  private void layout() {
    // Checked before the shared thread is created, so only the screen that creates it starts it,
    // and only after layout has finished.
    boolean startThread = UiStyles.updateThread == null;
    if (UiStyles.updateThread == null)
      UiStyles.updateThread = new UpdateThread(); 
    if (this.style != null)
      setStyle(this.style); 
    int i = this.width - (this.insetLeft + this.insetRight);
    this.softKeyHeight = this.commandBar.measureHeight(i, i);
    // Keeps the gap between saved and current content height across the recomputation. For
    // example, saved 290 and content 320 (full-screen mode) with fullHeight 320 and soft keys 30
    // gives i = -30, so saved is 290 and content is 320 again.
    i = this.savedContentHeight - this.contentHeight;
    this.savedContentHeight = this.fullHeight - this.softKeyHeight;
    this.contentHeight = this.savedContentHeight - i;
    if (this.container != null)
      this.container.screen = this; 
    layoutArea(0, 0, this.width, this.contentHeight);
    if (startThread)
      UiStyles.updateThread.start(); 
    this.initialized = true;
  }
  
  /**
   * Computes itemX, itemY, itemWidth and itemHeight inside the given area. Insets are removed,
   * then the title height, subtitle gap, contentOffset and marquee height are stacked above the
   * items; only the top inset comes off the height. Example: width 240, no insets, title 20, no
   * gap, offset or marquee, and height 290 give itemY 20 and itemHeight 270.
   */
  public final void layoutArea(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    int i = paramInt1 + this.insetLeft;
    int j = paramInt3 - (this.insetLeft + this.insetRight);
    paramInt2 = paramInt2 + this.insetTop;
    int k = paramInt4 - this.insetTop;
    paramInt3 = this.titleHeight + this.subtitleGap + this.contentOffset;
    int m = paramInt2 + paramInt3;
    paramInt1 = 0;
    if (this.marquee != null)
      paramInt1 = this.marquee.measureHeight(j, j); 
    paramInt3 = k - (paramInt3 + paramInt1);
    // The scroll bar's width is taken from the item width only when the container, measured at
    // that narrower width, is taller than the viewport; e.g. content 400 tall with a 6-pixel bar
    // narrows 240 to 234. Otherwise everything fits and the scroll position is reset.
    if (this.container != null) {
      this.slider.viewportHeight = paramInt3;
      paramInt4 = this.slider.measureWidth(j, j);
      if (this.container.measureHeight(j - paramInt4, j - paramInt4) > paramInt3) {
        j -= paramInt4;
      } else {
        this.container.resetScroll();
      } 
    } 
    this.itemX = i;
    this.itemY = m + paramInt1;
    this.itemWidth = j;
    this.itemHeight = paramInt3;
    if (this.container != null)
      this.container.setViewportHeight(paramInt3); 
  }
  
  /**
   * Lays out on first display and prepares the optional backdrop. It then lays out each part not
   * yet laid out at the width inside the insets, and recomputes the item rectangle. Any exception
   * in these steps is dropped, and currentScreen is still set.
   */
  public void showNotify() {
    try {
      if (!this.initialized)
        layout(); 
      // With snapshots on, the screen that is still current, if it is another CommandMenu, is
      // painted into a reusable offscreen image, and a ColorFill overlay is prepared to draw over
      // it in paint.
      if (this.useSnapshot) {
        Displayable displayable;
        if ((displayable = UiStyles.display.getCurrent()) != this && displayable instanceof CommandMenu) {
          if (this.snapshot == null)
            this.snapshot = Image.createImage(this.width, this.fullHeight); 
          CommandMenu commandMenu = (CommandMenu)displayable;
          Graphics graphics = this.snapshot.getGraphics();
          commandMenu.paint(graphics);
          this.snapshotBar = new ColorFill(new ColorSource(-1442840576, true));
        } 
      } 
      Widget[] arrayOfWidget = getChildren();
      for (int k = 0; k < arrayOfWidget.length; k++) {
        Widget widget;
        (widget = arrayOfWidget[k]).screen = this;
        widget.onShow();
      } 
      if (this.container != null)
        this.container.onShow(); 
      // Reasserts full-screen mode through Canvas, bypassing the override that would hide the
      // title.
      super.setFullScreenMode(true);
      int i = this.width - (this.insetLeft + this.insetRight);
      if (!this.commandBar.laidOut)
        this.commandBar.doLayout(i, i); 
      if (this.container != null && !this.container.laidOut)
        this.container.doLayout(i, i); 
      if (this.title != null && !this.title.laidOut)
        this.title.doLayout(i, i); 
      if (this.marquee != null && !this.marquee.laidOut)
        this.marquee.doLayout(i, i); 
      layoutArea(0, 0, this.width, this.contentHeight);
    } catch (Exception exception) {}
    UiStyles.currentScreen = this;
  }
  
  /**
   * Drops the backdrop image so the next showNotify captures a fresh one, then tells the container
   * it is hidden.
   */
  public void hideNotify() {
    this.snapshot = null;
    this.snapshotBar = null;
    Widget[] arrayOfWidget = getChildren();
    for (int i = 0; i < arrayOfWidget.length; i++)
      arrayOfWidget[i].onHide(); 
    if (this.container != null)
      this.container.onHide(); 
  }
  
  /**
   * Copies the style's fill, border and margins into this screen and the container, and turns its
   * layout flags into alignment switches.
   */
  public void setStyle(TextStyle style) {
    this.style = style;
    this.decoration = style.fill;
    this.shape = style.border;
    this.insetTop = style.marginTop;
    this.insetBottom = style.marginBottom;
    this.insetLeft = style.marginLeft;
    this.insetRight = style.marginRight;
    if (this.container != null)
      this.container.applyStyle(style, true); 
    // Vertical centring wins over bottom alignment, and horizontal centring over right alignment,
    // because each second flag counts only when the first is off.
    this.vCentered = ((style.flags & Item.LAYOUT_VCENTER) == Item.LAYOUT_VCENTER);
    this.alignBottom = (!this.vCentered && (style.flags & Item.LAYOUT_BOTTOM) == Item.LAYOUT_BOTTOM);
    this.hCentered = ((style.flags & Item.LAYOUT_CENTER) == Item.LAYOUT_CENTER);
    this.alignRight = (!this.hCentered && (style.flags & Item.LAYOUT_RIGHT) == Item.LAYOUT_RIGHT);
    this.shrinkWidth = ((style.flags & Item.LAYOUT_SHRINK) == Item.LAYOUT_SHRINK);
    this.shrinkHeight = ((style.flags & Item.LAYOUT_VSHRINK) == Item.LAYOUT_VSHRINK);
    // A title that was already laid out is marked for layout again in showNotify and re-measured
    // at the new inner width; a title not yet laid out is left for showNotify.
    if (this.title != null && this.title.laidOut) {
      this.title.laidOut = false;
      int i = this.width - (this.insetLeft + this.insetRight);
      this.titleHeight = this.title.measureHeight(i, i);
    } 
    // Style boolean 116 sets useSnapshot when present; when it is absent, the previous setting
    // stays.
    Boolean snapshotFlag;
    if ((snapshotFlag = style.getBoolean(116)) != null)
      this.useSnapshot = snapshotFlag.booleanValue(); 
  }
  
  /**
   * Advances one animation step on the command bar, container, title and marquee, and reports
   * whether any of them changed. The non-short-circuit |= makes every part step even after an
   * earlier one has reported a change. Returns false before layout or when a step throws.
   */
  public boolean needsRepaint() {
    if (!this.initialized)
      return false; 
    synchronized (this.lock) {
      try {
        boolean changed = this.commandBar.animate();
        if (this.container != null)
          changed |= this.container.animate(); 
        if (this.title != null)
          changed |= this.title.animate(); 
        if (this.marquee != null)
          changed |= this.marquee.animate(); 
        return changed;
      } catch (Exception exception) {
        return false;
      } 
    } 
  }
  
  /**
   * Draws back to front: backdrop, background, title, subtitle, marquee, clipped container and
   * scroll bar, then the notice, the border and the command bar below contentHeight. i and j are
   * the panel's left and right edges, and i1 is the width between them.
   */
  public void paint(Graphics paramGraphics) {
    synchronized (this.lock) {
      if (this.useSnapshot && this.snapshot != null) {
        paramGraphics.drawImage(this.snapshot, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.snapshotBar.paint(0, 0, this.width, this.contentHeight, paramGraphics);
      } 
      int i1 = this.width - this.insetLeft - this.insetRight;
      int i = this.insetLeft;
      int j = i + i1;
      // With shrinkWidth the panel narrows to the container's measured width, and the title is
      // re-measured if it would be wider. Centring example: width 240 and measured width 200 give
      // a left edge of 20 and a right edge of 220.
      if (this.shrinkWidth) {
        int j1 = this.itemWidth;
        if (this.container != null) {
          j1 = this.container.measureWidth(i1, i1);
          if (this.title != null && this.title.width > j1)
            this.titleHeight = this.title.measureHeight(j1, j1); 
        } 
        i1 = j1;
        if (this.alignRight) {
          i = j - i1;
        } else if (this.hCentered) {
          i = (this.width - i1) / 2;
          j = this.width - i;
        } else {
          j = i + i1;
        } 
      } 
      int k = this.fullHeight - this.insetTop - this.insetBottom;
      int i2 = this.insetTop;
      // With shrinkHeight the panel height is the container's height plus the title height. For
      // example, contentHeight 290, no insets and k 100 give a top of 189 when bottom-aligned and
      // 95 when centred.
      if (this.shrinkHeight) {
        k = this.itemHeight;
        if (this.container != null)
          k = this.container.measureHeight(i1, i1); 
        k += this.titleHeight;
        if (this.alignBottom) {
          i2 = this.contentHeight - (this.insetBottom + k + 1);
        } else if (this.vCentered) {
          i2 = (this.contentHeight - (this.insetBottom + this.insetTop + k)) / 2;
        } 
      } 
      // The background spans the panel, or reaches down to the bottom of the content area when
      // fixedBottom is set. When shifted, it starts below the title and loses that much height.
      // Without a Decoration, the same rectangle is filled with a solid colour.
      if (this.decoration != null) {
        int k3 = k;
        int j1 = i2;
        if (this.fixedBottom)
          k3 = this.contentHeight - this.insetTop - this.insetBottom + 1; 
        if (this.shifted) {
          k3 -= this.titleHeight;
          j1 += this.titleHeight;
        } 
        this.decoration.paint(i, j1, i1, k3, paramGraphics);
      } else {
        int k3 = k;
        int j1 = i2;
        if (this.fixedBottom)
          k3 = this.contentHeight - this.insetTop - this.insetBottom + 1; 
        if (this.shifted) {
          k3 -= this.titleHeight;
          j1 += this.titleHeight;
        } 
        paramGraphics.setColor(16777215);
        paramGraphics.fillRect(i, j1, i1, k3);
      } 
      // k3 is a cursor that moves down past each header part; the subtitle's y is recorded as it
      // is drawn.
      int k3 = i2;
      if (this.title != null && this.titleVisible) {
        this.title.paintAt(i, i2, i, j, paramGraphics);
        k3 += this.titleHeight;
      } 
      if (this.subtitle != null) {
        this.subtitle.paintAt(i, k3, i, j, paramGraphics);
        this.subtitle.posY = k3;
        k3 += this.subtitleGap;
      } 
      if (this.marquee != null) {
        this.marquee.paintAt(i, k3, i, j, paramGraphics);
        k3 += this.marquee.height;
      } 
      int j1 = k3;
      // Clips from the bottom of the header down to contentHeight, so scrolled items cannot draw
      // over the header or the command bar.
      paramGraphics.setClip(i, k3, i1, this.contentHeight - k3);
      paintContainer(paramGraphics);
      // The scroll bar is drawn only when the container is taller than the item area. It sits at
      // the right edge, at the inner width plus the left inset minus the bar width, which is
      // computed from the container's scroll state.
      if (this.container != null && this.container.height > this.itemHeight) {
        int j2 = i1 + this.insetLeft - this.slider.computeWidth(i1, this.itemHeight, this.container.height, this.container.scrollOffset, this.container.scrollStart, this.container.scrollEnd, this.container.scrollUnit, this.container.scrollPosition());
        this.slider.posX = j2;
        this.slider.posY = this.itemY;
        this.slider.paintAt(j2, this.itemY, j2, j, paramGraphics);
      } 
      // The clip is restored to the whole screen so the notice, border and command bar are not cut
      // off.
      paramGraphics.setClip(0, 0, this.width, this.fullHeight);
      if (this.noticeVisible)
        this.notice.paintAt(this.insetLeft, j1, this.insetLeft, j, paramGraphics); 
      if (this.shape != null)
        this.shape.paint(i, this.insetTop, i1, k, paramGraphics); 
      // The command bar is drawn across the full width, starting at contentHeight.
      j = this.width;
      i = this.contentHeight;
      this.commandBar.paintAt(0, i, 0, j, paramGraphics);
    } 
  }
  
  /**
   * Positions the container inside the item rectangle by the alignment flags, records its posX and
   * posY, and paints it. With shrinkHeight the vertical position is the clip top, which paint
   * derives from the aligned top. Otherwise centring uses itemY + (itemHeight - measured) / 2,
   * e.g. 20 + (270 - 100) / 2 = 105.
   */
  public final void paintContainer(Graphics paramGraphics) {
    int i = this.itemY;
    int j = this.itemX;
    int k = this.itemHeight;
    int m = this.itemWidth;
    int n;
    // the content is only aligned vertically when it fits the container's maximum height
    if ((n = this.container.measureHeight(m, m)) <= this.container.maxHeight)
      if (this.vCentered) {
        if (this.shrinkHeight) {
          n = paramGraphics.getClipY();
        } else {
          n = i + (k - n) / 2;
        } 
        i = n;
      } else if (this.alignBottom) {
        if (this.shrinkHeight) {
          n = paramGraphics.getClipY();
        } else {
          n = i + k - n;
        } 
        i = n;
      }  
    // For centring or right alignment, the container moves across by half or all of the spare
    // width. The swaps then leave m equal to the container's width, so the right edge is x plus
    // that width. For example, item width 234 and container width 200 shift a centred container by
    // 17.
    k = this.container.width;
    if (this.hCentered) {
      j += (m - k) / 2;
      n = m;
      k = n - k;
      m = n - k;
    } else if (this.alignRight) {
      j += m - k;
      n = m;
      k = m - k;
      m = n - k;
    } 
    this.container.posX = j;
    this.container.posY = i;
    this.container.paintAt(j, i, j, j + m, paramGraphics);
  }
  
  public String getTitle() {
    // Returns text only when the title is a TextItem; any other title widget gives null.
    return (this.title == null) ? null : (!(this.title instanceof TextItem) ? null : ((TextItem)this.title).text);
  }
  
  public void setTitle(String paramString) {
    setTitleStyled(paramString, null);
  }
  
  /**
   * Replaces the title with a new TextItem in the title style, overridden by the given style if
   * there is one, and stores its height measured at the inner width. A null string removes the
   * title and sets the height to 0. The item rectangle is recomputed at once only when the screen
   * is laid out and shown; otherwise showNotify does it.
   */
  public final void setTitleStyled(String paramString, TextStyle paramTextStyle) {
    int i = 0;
    if (paramString != null) {
      this.title = new TextItem(null, paramString, UiStyles.titleStyle);
      this.title.screen = this;
      if (paramTextStyle != null)
        this.title.applyStyle(paramTextStyle); 
      int j = this.width - (this.insetLeft + this.insetRight);
      i = this.title.measureHeight(j, j);
    } else {
      this.title = null;
    } 
    this.titleHeight = i;
    if (this.initialized && super.isShown()) {
      layoutArea(0, 0, this.width, this.contentHeight);
      repaint();
    } 
  }
  
  /**
   * Measures the marquee at the full screen width rather than the inner width. The item rectangle
   * is recomputed right away, because the marquee's height is stacked above the items.
   */
  public final void setMarquee(Marquee paramMarquee) {
    this.marquee = paramMarquee;
    if (paramMarquee != null) {
      paramMarquee.screen = this;
      paramMarquee.measureHeight(this.width, this.width);
    } 
    layoutArea(0, 0, this.width, this.contentHeight);
    if (super.isShown())
      repaint(); 
  }
  
  /**
   * Under the lock, the key goes to the container first unless the command bar's menu is open,
   * then to the command bar; a busy bar swallows the key. An unhandled FIRE, unless it comes from
   * the 5 key, runs backCommand. actionPending is cleared in finally, so fireAction's mark lasts
   * only until this press is done.
   */
  public void keyPressed(int keyCode) {
    synchronized (this.lock) {
      try {
        // Stays -1 when getGameAction throws for an invalid key code, so the FIRE test cannot
        // match.
        int gameAction = -1;
        try {
          gameAction = getGameAction(keyCode);
        } catch (Exception exception) {}
        boolean handled = false;
        if (!this.commandBar.menuOpen)
          handled = handlesKey(keyCode, gameAction); 
        if (!handled) {
          if (this.commandBar.handleKeyPressed(keyCode, 0)) {
            repaint();
            return;
          } 
          if (this.commandBar.busy)
            return; 
        } 
        if (!handled && gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && this.backCommand != null)
          dispatchCommand(this.backCommand); 
        if (handled) {
          fireAction();
          repaint();
        } 
        return;
      } catch (Exception exception) {
        exception.printStackTrace();
        return;
      } finally {
        this.actionPending = false;
      } 
    } 
  }
  
  /**
   * Unlike keyPressed, the command bar sees repeats first, and the container sees them only while
   * the menu is closed; 0 stands in when getGameAction throws.
   */
  public void keyRepeated(int keyCode) {
    int gameAction = 0;
    try {
      gameAction = getGameAction(keyCode);
    } catch (Exception exception) {}
    if (this.commandBar.handleKeyRepeated(keyCode, gameAction)) {
      repaint();
    } else if (!this.commandBar.menuOpen && handlesRepeat(keyCode, gameAction)) {
      repaint();
    } 
  }
  
  /**
   * Releases follow the same order as keyRepeated.
   */
  public void keyReleased(int keyCode) {
    int gameAction = 0;
    try {
      gameAction = getGameAction(keyCode);
    } catch (Exception exception) {}
    if (this.commandBar.handleKeyReleased(keyCode, gameAction)) {
      repaint();
    } else if (!this.commandBar.menuOpen && handlesRelease(keyCode, gameAction)) {
      repaint();
    } 
  }
  
  public static Widget[] getChildren() {
    return new Widget[0];
  }
  
  public final boolean handlesKey(int keyCode, int gameAction) {
    return (this.container == null) ? false : this.container.handleKeyPressed(keyCode, gameAction);
  }
  
  public final boolean handlesRepeat(int keyCode, int gameAction) {
    return (this.container == null) ? false : this.container.handleKeyRepeated(keyCode, gameAction);
  }
  
  public final boolean handlesRelease(int keyCode, int gameAction) {
    return (this.container == null) ? false : this.container.handleKeyReleased(keyCode, gameAction);
  }
  
  /**
   * Marks an action as pending only when a listener is set; keyPressed clears the mark when it
   * finishes.
   */
  public final void fireAction() {
    if (this.listener != null && !this.actionPending)
      this.actionPending = true; 
  }
  
  /**
   * The listener is kept as the router's fallback, so the focused item's own listener gets the
   * first chance at each command.
   */
  public void setCommandListener(CommandListener paramCommandListener) {
    this.commandListener.delegate = paramCommandListener;
  }
  
  public void addCommand(Command paramCommand) {
    addCommandStyled(paramCommand, UiStyles.commandStyle);
  }
  
  /**
   * An OK command becomes backCommand when there is none yet or when its priority number is
   * larger; e.g. priorities 1 then 3 leave the second, and equal numbers keep the first. If the
   * command bar had no height after layout, it is measured now and contentHeight shrinks to make
   * room.
   */
  public final void addCommandStyled(Command command, TextStyle style) {
    if (command.getCommandType() == Command.OK && (this.backCommand == null || this.backCommand.getPriority() < command.getPriority()))
      this.backCommand = command; 
    this.commandBar.addCommand(command, style);
    if (super.isShown()) {
      if (this.softKeyHeight == 0 && this.initialized) {
        int i = this.width - (this.insetLeft + this.insetRight);
        this.softKeyHeight = this.commandBar.measureHeight(i, i);
        this.contentHeight = this.fullHeight - this.softKeyHeight;
      } 
      repaint();
    } 
  }
  
  public void removeCommand(Command paramCommand) {
    this.commandBar.removeCommand(paramCommand);
    if (super.isShown())
      repaint(); 
  }
  
  /**
   * Copies the widget's commands onto the command bar, skipping any that are already there, and
   * records the ones it added in commandList. A widget without commands empties the list without
   * touching the bar.
   */
  public final void setFocused(Widget paramWidget) {
    this.focused = paramWidget;
    if (paramWidget.commands != null) {
      Command[] arrayOfCommand = (Command[])paramWidget.commands.toArray(new Command[paramWidget.commands.size]);
      if (this.commandList == null)
        this.commandList = new StringList(arrayOfCommand.length); 
      for (int i = 0; i < arrayOfCommand.length; i++) {
        Command command;
        if (!this.commandBar.barCommands.contains(command = arrayOfCommand[i])) {
          this.commandBar.insertCommand(command);
          this.commandList.add(command);
        } 
      } 
    } else if (this.commandList != null) {
      this.commandList.clear();
    } 
    if (super.isShown())
      repaint(); 
  }
  
  /**
   * Removes the commands recorded by setFocused, but only when the widget has commands; focused is
   * cleared only if it is this widget.
   */
  public final void clearFocused(Widget paramWidget) {
    if (paramWidget.commands != null && this.commandList != null) {
      Command[] arrayOfCommand = (Command[])this.commandList.toArray(new Command[this.commandList.size]);
      for (int i = 0; i < arrayOfCommand.length; i++)
        this.commandBar.removeCommand(arrayOfCommand[i]); 
    } 
    if (this.focused == paramWidget)
      this.focused = null; 
    if (super.isShown())
      repaint(); 
  }
  
  /**
   * Closes the command menu, then routes the command through CommandRouter; exceptions from
   * listeners are swallowed.
   */
  public final void dispatchCommand(Command paramCommand) {
    this.commandBar.setMenuOpen(false);
    if (this.commandListener != null)
      try {
        this.commandListener.commandAction(paramCommand, this);
      } catch (Exception exception) {} 
  }
  
  public final void execute(Command paramCommand) {
    dispatchCommand(paramCommand);
  }
  
  // An implicit choice in a list: FIRE runs the command from now on, and it runs for this choice.
  public final void setDefaultCommand(Command paramCommand) {
    this.backCommand = paramCommand;
    dispatchCommand(paramCommand);
  }
  
  /**
   * true hides the drawn title and lets content take the whole screen height, reclaiming the
   * soft-key strip; false restores the height saved with the bar reserved. The item rectangle is
   * not recomputed here.
   */
  public void setFullScreenMode(boolean paramBoolean) {
    this.titleVisible = !paramBoolean;
    this.contentHeight = paramBoolean ? this.fullHeight : this.savedContentHeight;
    repaint();
  }
  
  /**
   * Ignored before the first layout. The new height becomes fullHeight and both content heights
   * drop by the soft-key strip, then layout re-measures the bar and recomputes the rest.
   */
  public void sizeChanged(int paramInt1, int paramInt2) {
    if (!this.initialized)
      return; 
    this.fullHeight = paramInt2;
    this.contentHeight = paramInt2 - this.softKeyHeight;
    this.savedContentHeight = this.contentHeight;
    layout();
    layoutArea(0, 0, this.width, this.contentHeight);
  }
  
  /**
   * Needs a container. A null widget clears the selection; otherwise the widget's index in the
   * container is looked up and focused if it is focusable.
   */
  public final void setCurrent(Widget widget) {
    focusIndex((widget == null) ? -1 : this.container.items.indexOf(widget), widget, false);
  }
  
  /**
   * Focuses the widget when the index is valid and the widget is focusable or the flag forces it;
   * focusing index 0 also scrolls back to the top. Index -1 clears the selection. A non-focusable
   * widget at a valid index is left alone.
   */
  public final void focusIndex(int paramInt, Widget paramWidget, boolean paramBoolean) {
    if (paramInt != -1 && paramWidget != null && (paramWidget.focusable != 0 || paramBoolean)) {
      this.container.focus(paramInt, paramWidget, 0);
      if (paramInt == 0) {
        this.container.scrollOffset = 0;
        return;
      } 
    } else if (paramInt == -1) {
      this.container.setSelectedIndex(-1);
    } 
  }
  
  /**
   * With autoFocus, returns the first focusable item at or after firstIndex, falling back to the
   * container's focused item. Without a container, returns the widget set by setFocused.
   */
  public final Widget getFocused() {
    if (this.container != null) {
      if (this.container.autoFocus) {
        Widget[] arrayOfWidget = this.container.getItems();
        for (int i = 0; i < arrayOfWidget.length; i++) {
          if (i >= this.container.firstIndex && arrayOfWidget[i].focusable != 0)
            return arrayOfWidget[i]; 
        } 
      } 
      return this.container.focusedItem;
    } 
    return this.focused;
  }
  
  // Routes a command to the focused item's listener, descending through nested
  // containers, and falls back to the screen's own listener.
  private final class CommandRouter implements CommandListener {
    public CommandListener delegate;
    
    /**
     * A focused widget with its own listener and commands handles the command only when its
     * commands contain it. Otherwise, for a focused container, the chain of focusedItem links is
     * walked down to the first widget that lists the command. Anything left unclaimed goes to the
     * delegate, if one is set.
     */
    public final void commandAction(Command param1Command, Displayable param1Displayable) {
      Widget widget;
      if ((widget = CommandMenu.this.getFocused()) == null || widget.commandListener == null || widget.commands == null) {
        if (widget instanceof ItemContainer)
          for (widget = ((ItemContainer)widget).focusedItem; widget != null; ) {
            if (widget.commandListener != null && widget.commands != null && widget.commands.contains(param1Command)) {
              widget.commandListener.dispatchCommand(param1Command, (Child)widget);
              return;
            } 
            widget = (widget instanceof ItemContainer) ? ((ItemContainer)widget).focusedItem : null;
          }  
      } else if (widget.commands.contains(param1Command)) {
        widget.commandListener.dispatchCommand(param1Command, (Child)widget);
        return;
      } 
      if (this.delegate != null)
        this.delegate.commandAction(param1Command, param1Displayable); 
    }
  }
}
