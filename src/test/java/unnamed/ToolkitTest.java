/*
 * Tests the widget toolkit on the emulator's display. It covers screens built on CommandMenu with
 * soft keys and menus, selection lists, a marquee, an auto-dismissing alert, row layout and
 * scrolling, and painted decorations. Keys are driven by calling keyPressed with raw key codes.
 * Results are read from recorded commands, widget fields, or pixels of an image the screen or
 * widget was painted into. show makes a screen current on the shared display and points
 * UiStyles.display at that same display.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class ToolkitTest {
	/**
	 * Raw key codes passed to keyPressed.
	 */
	static final int SOFT1 = -6, SOFT2 = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	/**
	 * A CommandMenu that records every command it receives, in order.
	 */
	static class Screen extends CommandMenu implements CommandListener {
		final Vector got = new Vector();

		Screen(String title) {
			super(title, UiStyles.plainStyle, true);
			setCommandListener(this);
		}

		public void commandAction(Command c, Displayable d) {
			got.addElement(c);
		}
	}

	static Display show(Displayable screen) throws Exception {
		Display display = UiStyles.display = EmulatorRunner.display();
		display.setCurrent(screen);
		// Setting the current screen does not take effect at once, so this waits up to two
		// seconds.
		assertTrue(waitFor(display, screen, 2000));
		return display;
	}

	static boolean waitFor(Display display, Displayable screen, int millis) throws Exception {
		for (int i = 0; i < millis / 20 && display.getCurrent() != screen; i++)
			Thread.sleep(20);
		return display.getCurrent() == screen;
	}

	static int[] pixels(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xffffff;
		return rgb;
	}

	static int at(Image image, int x, int y) {
		// Pixels are stored row by row, so (x, y) sits at y × width + x.
		return pixels(image)[y * image.getWidth() + x];
	}

	/** Paints on white and tells whether anything was drawn in columns x0..x1. */
	static boolean ink(Widget w, int width, int x0, int x1) {
		Image image = Image.createImage(width, 40);
		w.paintAt(0, 0, 0, width, image.getGraphics());
		int[] rgb = pixels(image);
		// Index i lies in column i % width: in a 100-wide image, i = 250 is column 50.
		for (int i = 0; i < rgb.length; i++)
			if (i % width >= x0 && i % width < x1 && rgb[i] != 0xffffff)
				return true;
		return false;
	}

	@Test
	public void softKeysRunCommandsAndOptionsMenu() throws Exception {
		Screen s = new Screen("Title");
		Command a = new Command("A", Command.SCREEN, 1), back = new Command("Back", Command.BACK, 1);
		Command b = new Command("B", Command.SCREEN, 2), c = new Command("C", Command.SCREEN, 3);
		s.addCommand(a);
		s.addCommand(back);
		show(s);
		assertEquals("Title", s.getTitle());
		// With one screen command, the left soft key runs A at once and the right one runs Back.
		s.keyPressed(SOFT1);
		s.keyPressed(SOFT2);
		s.addCommand(b);
		s.addCommand(c);
		s.keyPressed(SOFT1); // opens the menu of A, B, C
		s.keyPressed(DOWN);
		s.keyPressed(SOFT1);
		// Down moves from A to B in the menu, so the left soft key picks B.
		assertEquals("[" + a + ", " + back + ", " + b + "]", s.got.toString());
		Image image = Image.createImage(s.getWidth(), s.getHeight());
		s.paint(image.getGraphics());
		// The pixel in the middle, three rows above the bottom, must have the soft key bar's
		// colour.
		assertEquals(0x659dca, at(image, s.getWidth() / 2, s.getHeight() - 3));

		// an entry with an arrow opens its sub menu on select, and closes it on left
		SubMenuItem entry = new SubMenuItem(a, null, null);
		entry.showArrow = true;
		entry.subMenu = new ItemContainer(true);
		entry.subMenu.add(new Selectable(null, "sub", null, null));
		Screen u = new Screen("U");
		u.container.add(entry);
		show(u);
		u.keyPressed(FIRE);
		assertTrue(entry.subMenu.shown);
		u.paint(image.getGraphics());
		u.keyPressed(LEFT);
		assertFalse(entry.subMenu.shown);

		// shrunk to its content and aligned left, a screen centres its title over the content
		Screen narrow = new Screen("N");
		narrow.setStyle(new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0x400 | 1, 0, null, UiStyles.plainFont, null, null, null, null));
		narrow.setTitleStyled("N", new TextStyle(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, null, UiStyles.plainFont, null, null, null, null));
		narrow.container.add(new Selectable(null, "a wide enough item", null, null));
		show(narrow);
		narrow.paint(image.getGraphics());
		// Finds the leftmost and rightmost non-white pixel in the title rows; their midpoint must
		// lie within 3 pixels of the content's centre.
		int left = image.getWidth(), right = 0;
		for (int y = 0; y < narrow.titleHeight; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (at(image, x, y) != 0xffffff) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		assertEquals(narrow.container.width / 2, (left + right) / 2, 3);
	}

	@Test
	public void selectionListsCheckPickAndRunCommands() throws Exception {
		SelectionList one = new SelectionList("one", Choice.EXCLUSIVE, new String[] {"a", "b", "c"}, null);
		Screen s = new Screen("S");
		s.container.add(one);
		show(s);
		// In an EXCLUSIVE list, checking item 2 unchecks item 0.
		one.setItemSelected(0, true);
		one.setItemSelected(2, true);
		assertFalse(one.isItemSelected(0));
		assertEquals(2, one.getSelectedIndex());
		// Key 2 checks the second item, index 1.
		s.keyPressed(Canvas.KEY_NUM2);
		assertEquals(1, one.getSelectedIndex());
		assertFalse(one.isItemSelected(2));
		s.keyPressed(DOWN);
		// Down moved focus to item 2 first.
		s.keyPressed(SOFT1); // the back command checks the focused item
		assertEquals(2, one.getSelectedIndex());

		// In a MULTIPLE list, fire toggles the focused item and key 2 toggles the second. After
		// fire unchecks item 0 and Down focuses item 1, the cancel command unchecks that one,
		// leaving none checked and -1 from getSelectedIndex.
		SelectionList many = new SelectionList("many", Choice.MULTIPLE, new String[] {"a", "b"}, null);
		Screen m = new Screen("M");
		m.container.add(many);
		show(m);
		m.keyPressed(FIRE);
		m.keyPressed(Canvas.KEY_NUM2);
		assertTrue(many.isItemSelected(0) && many.isItemSelected(1));
		m.keyPressed(FIRE);
		assertFalse(many.isItemSelected(0));
		m.keyPressed(DOWN);
		m.dispatchCommand(SelectionList.cancelCommand);
		assertFalse(many.isItemSelected(1));
		assertEquals(-1, many.getSelectedIndex());

		SelectionList pick = new SelectionList("pick", Choice.IMPLICIT,
				SelectionList.createItems(new String[] {"x", "y", "z"}, null, Choice.IMPLICIT, null), null, true);
		PopupMenu p = new PopupMenu("Pick", pick);
		Screen listener = new Screen("L");
		p.setCommandListener(listener);
		show(p);
		// Down then fire picks y, index 1, in the popup, which hands Defaults.backCommand to the
		// popup's listener.
		p.keyPressed(DOWN);
		p.keyPressed(FIRE);
		assertEquals(1, pick.getSelectedIndex());
		assertSame(Defaults.backCommand, listener.got.lastElement());

		// a style, then a default command: other commands still reach the handler they replaced
		final Vector handled = new Vector();
		SelectionList own = new SelectionList("own", Choice.EXCLUSIVE, new String[] {"a"}, null);
		own.commandListener = new CommandListener2() {
			public void dispatchCommand(Command command, Child sender) { handled.addElement(command); }
		};
		own.applyStyle(UiStyles.plainStyle, true);
		Command other = new Command("Other", Command.ITEM, 1);
		own.dispatchCommand(other, own);
		own.setDefaultCommand(new Command("Go", Command.ITEM, 1));
		own.dispatchCommand(other, own);
		// Both calls with other, before and after setDefaultCommand, reached the handler.
		assertEquals(2, handled.size());
	}

	@Test
	public void marqueeScrollsAndWrapsAlertClosesAndReturns() throws Exception {
		String text = "a long text\nthat does not fit in the narrow width of this marquee";
		Marquee m = new Marquee(text);
		// The marquee keeps the whole text on one line, line break included.
		m.measureHeight(60, 60);
		assertEquals(1, m.lines.length);
		int textWidth = UiStyles.plainFont.stringWidth(text.replace('\n', ' '));
		Image frame = Image.createImage(60, 40);
		m.paintAt(0, 0, 0, 60, frame.getGraphics());
		// animate moves the text, so a second paint differs from the first.
		assertTrue(m.animate());
		int[] before = pixels(frame);
		m.paintAt(0, 0, 0, 60, frame.getGraphics());
		assertFalse(java.util.Arrays.equals(before, pixels(frame)));
		// scroll until the end of the text is in the middle: the start follows it again
		for (int i = 0; i < (textWidth + m.contentWidth / 2) / 2; i++)
			m.animate();
		// Ink in both the left and right parts shows the end of the text and its start drawn
		// together.
		assertTrue(ink(m, 60, 0, 25) && ink(m, 60, 40, 60));

		Screen below = new Screen("Below");
		Display display = show(below);
		AutoDismissAlert alert = new AutoDismissAlert(display);
		// With a 300 ms timeout the alert returns to the screen below by itself.
		alert.timeoutMillis = 300;
		show(alert);
		assertTrue(waitFor(display, below, 3000));
		// A timeout of 0 keeps the alert on show until a key, here key 1, closes it.
		alert.timeoutMillis = 0;
		show(alert);
		Thread.sleep(400);
		assertSame(alert, display.getCurrent());
		alert.keyPressed(Canvas.KEY_NUM1);
		assertTrue(waitFor(display, below, 2000));
	}

	@Test
	public void wrapLayoutFlowsRowsAndLongContainerScrolls() throws Exception {
		TextStyle rows = new TextStyle(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, UiStyles.plainFont, null, null,
				new short[] {39}, new Object[] {new WrapLayout()});
		TextStyle cell = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 30, 10, 0, 0, null, UiStyles.plainFont, null, null, null, null);
		ItemContainer box = new ItemContainer(null, true, rows, -1);
		for (int i = 0; i < 6; i++)
			box.add(new Selectable(null, "" + i, null, cell));
		box.measureHeight(100, 100);
		Widget[] items = box.getItems();
		// Six cells flow into rows: the first row ends after item 2, and item 5 follows item 4 on
		// the next.
		assertTrue(items[2].posY == 0 && items[3].posY > 0 && items[5].posX > items[4].posX);
		assertEquals(0, box.focusIndex);
		// Focus moves by position: Right goes 0 to 1, Down to 4 below it, Left to 3, Up back to 0.
		box.handleKey(RIGHT, Canvas.RIGHT);
		assertEquals(1, box.focusIndex);
		box.handleKey(DOWN, Canvas.DOWN);
		assertEquals(4, box.focusIndex);
		box.handleKey(LEFT, Canvas.LEFT);
		box.handleKey(UP, Canvas.UP);
		assertEquals(0, box.focusIndex);

		// the child that starts the next row aligns the row before it at its bottom
		ItemContainer mixed = new ItemContainer(null, true, rows, -1);
		mixed.add(new Selectable(null, "t", null, new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 30, 30, 0, 0, null, UiStyles.plainFont, null, null, null, null)));
		mixed.add(new Selectable(null, "s", null, cell));
		Selectable next = new Selectable(null, "n", null, cell);
		next.setFlags(256 | 32);
		mixed.add(next);
		mixed.measureHeight(100, 100);
		Widget[] cells = mixed.getItems();
		// Cell 1 is bottom-aligned with the taller cell 0: if they are 32 and 12 high, cell 1 sits
		// at y 20. The next row starts 2 pixels below cell 0.
		assertEquals(cells[0].height - cells[1].height, cells[1].posY);
		assertEquals(cells[0].height + 2, cells[2].posY);

		Screen s = new Screen("Long");
		for (int i = 0; i < 40; i++)
			s.container.add(new Selectable(null, "item " + i, null, null));
		show(s);
		// Thirty presses of Down scroll the 40-item list; the focused item must lie wholly inside
		// the visible area that starts at scrollOffset.
		for (int i = 0; i < 30; i++)
			s.keyPressed(DOWN);
		ItemContainer c = s.container;
		assertEquals(30, c.focusIndex);
		assertTrue(c.scrollOffset > 0);
		assertTrue(c.focusedItem.posY >= c.scrollOffset && c.focusedItem.posY + c.focusedItem.height <= c.scrollOffset + s.itemHeight);
		Image image = Image.createImage(s.getWidth(), s.getHeight());
		s.paint(image.getGraphics());
		boolean thumb = false;
		// A black pixel in the slider's columns, within the item area, shows the scroll thumb was
		// drawn.
		for (int y = s.itemY; y < s.itemY + s.itemHeight; y++)
			for (int x = s.slider.posX; x < s.slider.posX + s.slider.width; x++)
				thumb |= at(image, x, y) == 0;
		assertTrue(thumb);
	}

	@Test
	public void propertyLabelAndDecorationsPaint() throws Exception {
		// The name is the value Bob, not the label Name; the label is painted in the bold red
		// font, and ink on both sides of its width shows label and value both drawn.
		MenuItem item = new MenuItem("Name", "Bob", 1, 0);
		assertEquals("Bob", item.getName());
		item.setName("Ann");
		assertEquals("Ann", item.getName());
		int titleWidth = UiStyles.boldRedStyle.font.stringWidth("Name");
		assertTrue(ink(item.property, 200, 0, titleWidth) && ink(item.property, 200, titleWidth + 2, 200));
		assertTrue(ink(new LabelItem("Hi"), 100, 0, 100));

		Image image = Image.createImage(40, 40);
		Graphics g = image.getGraphics();
		// Each decoration paints its own small cell, and the pixel checks below read those cells
		// back.
		new ColorFill(new ColorSource(0xff0000, false)).paint(0, 0, 10, 10, g);
		new BorderPainter(new ColorSource(0x00ff00, false), new ColorSource(0x0000ff, false), 1).paint(10, 0, 10, 10, g);
		new RoundedBorder(0x0000ff, 1, 4, 4).paint(20, 0, 10, 10, g);
		new SlantedBar(0xff00ff).paint(0, 20, 10, 10, g);
		new ColorFill().paint(0, 30, 5, 5, g);
		new SlantedBar().paint(5, 30, 5, 5, g);
		final Image tile = Image.createImage(4, 4);
		Graphics t = tile.getGraphics();
		t.setColor(0xffff00);
		t.fillRect(0, 0, 4, 4);
		// The clip limits the tiled background to the square from (20,20) to (40,40), and the
		// tiles fill it to its far corner.
		g.setClip(20, 20, 20, 20);
		new ImageBackground() {
			public Image getImage() { return tile; }
			public int getFillColor(int index) { return 0x00ffff; }
			public int getAlignment() { return Graphics.TOP | Graphics.LEFT; }
			public boolean isTiled() { return true; }
			public boolean isTransparent() { return false; }
		}.paint(g, true);
		assertEquals(0xff0000, at(image, 5, 5));
		assertEquals(0x00ff00, at(image, 15, 5));
		// The border painter fills its inside green and draws its one-pixel edge blue, here at x
		// 10.
		assertEquals(0x0000ff, at(image, 10, 5));
		// The rounded border draws its top edge but leaves its inside unfilled.
		assertEquals(0x0000ff, at(image, 25, 0));
		assertEquals(0xffffff, at(image, 25, 5));
		assertEquals(0xff00ff, at(image, 5, 25));
		assertEquals(0xffff00, at(image, 21, 21));
		assertEquals(0xffff00, at(image, 37, 37));
		// ColorFill and SlantedBar with no colour paint black.
		assertEquals(0, at(image, 2, 32));
		assertEquals(0, at(image, 7, 32));
		assertEquals(0xffffff, at(image, 15, 25));
	}
}
