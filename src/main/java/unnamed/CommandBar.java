/*
 * Maps the commands of a screen onto the two soft keys. barCommands and commandStyles are parallel
 * lists sorted by priority, and every change reruns arrange to pick the left and right commands.
 * handleKey either runs a command through screen.dispatchCommand or opens the options menu. The
 * menu is rebuilt from SubMenuItems each time it opens, released when it closes, and painted above
 * the bar.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The soft keys of a screen. The right key takes the last BACK, CANCEL, STOP or EXIT command, or
 * else the last command; the left key takes the one other command, or with more, opens an
 * options menu of them, where the keys select and cancel. Commands are kept in order of priority.
 */
public final class CommandBar extends Widget {
	public static final int LEFT_SOFT_KEY = -6;
	public static final int RIGHT_SOFT_KEY = -7;

	public boolean menuOpen;
	/** A command of the bar is running. */
	public boolean busy;
	/**
	 * Kept index for index with commandStyles; every insert and remove touches both lists.
	 */
	public final StringList barCommands = new StringList();
	private final StringList commandStyles = new StringList();
	private final ItemContainer menu;
	private Command leftCommand;
	private Command rightCommand;

	public CommandBar(CommandMenu screen, TextStyle style) {
		this.screen = screen;
		this.style = style;
		menu = new ItemContainer(null, true, style, -1);
	}

	/**
	 * Duplicates are ignored. The new command goes after every command with an equal or lower
	 * priority value, so equal priorities keep their insertion order; for example, priorities 1,
	 * 2, 2, 5 take a new 2 at index 3.
	 */
	public void addCommand(Command command, TextStyle style) {
		if (barCommands.contains(command))
			return;
		int i = 0;
		while (i < barCommands.size && ((Command) barCommands.get(i)).getPriority() <= command.getPriority())
			i++;
		barCommands.insert(i, command);
		commandStyles.insert(i, style);
		arrange();
	}

	/** An item's command goes before the screen's. */
	public void insertCommand(Command command) {
		barCommands.insert(0, command);
		commandStyles.insert(0, UiStyles.commandStyle);
		arrange();
	}

	public void removeCommand(Command command) {
		int i = barCommands.indexOf(command);
		if (i == -1)
			return;
		barCommands.remove(i);
		commandStyles.remove(i);
		arrange();
	}

	/**
	 * Examples: a single SCREEN command gives left = that command and right = null; two SCREEN
	 * commands a, b give left a and right b; with three or more commands, left stays null and the
	 * left key opens the menu.
	 */
	private void arrange() {
		rightCommand = null;
		for (int i = barCommands.size - 1; i >= 0 && rightCommand == null; i--) {
			int type = ((Command) barCommands.get(i)).getCommandType();
			if (type == Command.BACK || type == Command.CANCEL || type == Command.STOP || type == Command.EXIT)
				rightCommand = (Command) barCommands.get(i);
		}
		if (rightCommand == null && barCommands.size > 1)
			rightCommand = (Command) barCommands.get(barCommands.size - 1);
		leftCommand = null;
		// The loop runs only when there are at most two commands.
		for (int i = 0; i < barCommands.size && barCommands.size <= 2; i++)
			if (barCommands.get(i) != rightCommand)
				leftCommand = (Command) barCommands.get(i);
		invalidate();
	}

	private boolean hasOptions() {
		return barCommands.size > 2;
	}

	public void setMenuOpen(boolean open) {
		if (open == menuOpen)
			return;
		menuOpen = open;
		// The menu lists every command except the right one, since the right key closes the menu.
		if (open) {
			menu.clear();
			for (int i = 0; i < barCommands.size; i++)
				if (barCommands.get(i) != rightCommand)
					menu.add(new SubMenuItem((Command) barCommands.get(i), null, (TextStyle) commandStyles.get(i)));
			menu.autoFocus = true;
			menu.attach(screen, 0);
			menu.measureWidth(menuWidth(), menuWidth());
		} else {
			menu.detach(0);
			menu.release(0);
		}
		pendingUpdate = true;
	}

	private int menuWidth() {
		// Two thirds of the screen width, for example 160 pixels on a 240 pixel screen.
		return screen.getWidth() * 2 / 3;
	}

	/**
	 * Uses the tallest font among the bar style and the command styles, so the bar's height fits
	 * the largest label.
	 */
	private Font font() {
		Font font = style.font;
		for (int i = 0; i < commandStyles.size; i++) {
			TextStyle commandStyle = (TextStyle) commandStyles.get(i);
			if (commandStyle != null && commandStyle.font.getHeight() > font.getHeight())
				font = commandStyle.font;
		}
		return font;
	}

	public void layout(int firstLineWidth, int lineWidth) {
		contentWidth = lineWidth;
		contentHeight = font().getHeight();
	}

	/** A bar without commands takes no room. */
	public void doLayout(int firstLineWidth, int lineWidth) {
		super.doLayout(firstLineWidth, lineWidth);
		if (barCommands.size == 0)
			height = 0;
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		if (barCommands.size == 0)
			return;
		// While the menu is open both labels come from the string resources; with more than two
		// commands and no left command, the left key reads "Options".
		String leftLabel = menuOpen ? StringResources.getString(4) : leftCommand != null ? leftCommand.getLabel() : hasOptions() ? "Options" : null;
		String rightLabel = menuOpen ? StringResources.getString(2) : rightCommand != null ? rightCommand.getLabel() : null;
		g.setFont(font());
		g.setColor(UiStyles.commandStyle.getColor());
		if (leftLabel != null)
			g.drawString(leftLabel, x, y, Graphics.TOP | Graphics.LEFT);
		if (rightLabel != null)
			g.drawString(rightLabel, right, y, Graphics.TOP | Graphics.RIGHT);
		if (menuOpen) {
			int menuWidth = menu.measureWidth(menuWidth(), menuWidth());
			// The menu is limited to the space above the bar and painted ending at the bar's top,
			// with its top clamped to 0.
			int barTop = y - paddingTop;
			menu.setMaxHeight(barTop);
			menu.paintAt(left, Math.max(0, barTop - menu.height), left, left + menuWidth, g);
		}
	}

	/** While the menu is open it takes every key. */
	public boolean handleKey(int keyCode, int gameAction) {
		// A missing game action is derived from the key code; codes the canvas rejects count as no
		// action.
		if (gameAction == 0) {
			try {
				gameAction = screen.getGameAction(keyCode);
			} catch (IllegalArgumentException e) {
				gameAction = 0;
			}
		}
		if (menuOpen) {
			// With the menu open, the right key closes it and the left key acts as FIRE on the
			// focused entry.
			if (keyCode == RIGHT_SOFT_KEY)
				setMenuOpen(false);
			else if (keyCode == LEFT_SOFT_KEY)
				menu.handleKey(keyCode, Canvas.FIRE);
			else
				menu.handleKey(keyCode, gameAction);
			return true;
		}
		if (keyCode == LEFT_SOFT_KEY && leftCommand != null) {
			run(leftCommand);
			return true;
		}
		if (keyCode == LEFT_SOFT_KEY && hasOptions()) {
			setMenuOpen(true);
			return true;
		}
		if (keyCode == RIGHT_SOFT_KEY && rightCommand != null) {
			run(rightCommand);
			return true;
		}
		return false;
	}

	/**
	 * busy is reset in finally, so an exception from the command does not leave the bar marked as
	 * running.
	 */
	private void run(Command command) {
		busy = true;
		try {
			screen.dispatchCommand(command);
		} finally {
			busy = false;
		}
	}

	public boolean animate() {
		boolean changed = super.animate();
		// The non-short-circuit | still evaluates the menu's animation when the bar itself has
		// already changed.
		return menuOpen ? menu.animate() | changed : changed;
	}
}
