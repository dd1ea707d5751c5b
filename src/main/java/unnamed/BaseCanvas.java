package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A full screen canvas that shows its title as a message over the screen it covers, and can go
 * back to that screen.
 */
public abstract class BaseCanvas extends Canvas {
	public CommandListener commandListener;
	private final Display display;
	private Displayable covered;
	private boolean shown;

	public BaseCanvas(Display display) {
		this.display = display;
		covered = display.getCurrent();
	}

	public void setCommandListener(CommandListener listener) {
		super.setCommandListener(listener);
		commandListener = listener;
	}

	/** The display may still show the covered screen while this one is first shown; shown again, it covers the same. */
	public void showNotify() {
		Displayable current = display.getCurrent();
		if (!shown && current != this && current != null)
			covered = current;
		shown = true;
	}

	public void restore() {
		if (covered != null)
			display.setCurrent(covered);
	}

	public void paint(Graphics g) {
		int width = getWidth();
		Font font = UiStyles.plainFont;
		String title = getTitle();
		String[] lines = TextUtil.wrapText(title == null ? "" : title, font, width - 20, width - 20);
		int boxHeight = lines.length * font.getHeight() + 10;
		int top = (getHeight() - boxHeight) / 2;
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, getHeight());
		g.setColor(0x333399);
		g.drawRect(5, top, width - 11, boxHeight);
		g.setFont(font);
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], width / 2, top + 5 + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
	}
}
