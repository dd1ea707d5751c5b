/*
 * Keeps checkable items inside an ItemContainer and tracks which are selected, in one of three
 * modes chosen by the Choice type: a single selection, independent checks for MULTIPLE, or a popup
 * list that reports the focused item. Keys, the select, cancel and back commands, and direct calls
 * all go through setItemSelected, which sets the check marks and requests a refresh.
 * setDefaultCommand and applyStyle make the list its own command listener and keep the previous
 * listener, which receives every other command.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

 public final class SelectionList extends ItemContainer implements CommandListener2 {

	/**
	 * Static and shared by every list; applyStyle may replace them, and dispatchCommand compares
	 * by identity against whichever instances are current.
	 */
	public static Command selectCommand = new Command(StringResources.getString(4), Command.ITEM, 9),
	cancelCommand = new Command(StringResources.getString(2), Command.ITEM, 9);
    
	/**
	 * Used in single mode, with -1 meaning none; it holds 0 until a reset or a removal sets -1.
	 */
	private int selectedIndex;
	/**
	 * Set only for MULTIPLE, where items are checked independently and getSelectedIndex returns
	 * -1.
	 */
	private boolean exclusive;
	private int choiceType;
	private boolean popup;
	private Command defaultCommand;
	/**
	 * Receives the commands that dispatchCommand does not handle itself.
	 */
	private CommandListener2 listener;

	public SelectionList(String caption, int choiceType, String[] items, Image[] icons) {
		this(caption, choiceType, items, icons, null, false);
	}

	private SelectionList(String caption, int choiceType, String[] items, Image[] icons, TextStyle style, boolean fitContent) {
		this(caption, choiceType, createItems(items, icons, choiceType, style), style, fitContent);
	}

	/**
	 * Rejects any choice type other than EXCLUSIVE, MULTIPLE and IMPLICIT, and rejects IMPLICIT
	 * unless fitContent is true. The string-array constructor passes false, so it cannot build an
	 * IMPLICIT list.
	 */
	public SelectionList(String caption, int choiceType, CheckableItem[] items, TextStyle style, boolean fitContent) {
		super(caption, false, style, -1);
		switch (choiceType) {
			case Choice.EXCLUSIVE:
				break;

			case Choice.MULTIPLE:
				exclusive = true;
				break;

			case Choice.IMPLICIT:
				if (!fitContent)
					throw new IllegalArgumentException();
				popup = true;
				needsLayout = true;
				break;

			default:
				throw new IllegalArgumentException();
		}

		this.choiceType = choiceType;

		for (int i = 0; i < items.length; i++)
			appendItem(items[i]);
	}

	/**
	 * icons must be null or hold one image per item, otherwise IllegalArgumentException is thrown.
	 */
	public static CheckableItem[] createItems(String[] items, Image[] icons, int choiceType, TextStyle style) {
		if (icons != null && icons.length != items.length)
			throw new IllegalArgumentException();

		CheckableItem[] dest = new CheckableItem[items.length];
		for (int i = 0; i < items.length; ++i) {
			Image img = null;
			if (icons != null)
				img = icons[i];

			dest[i] = new CheckableItem(items[i], img, choiceType, style);
		}

		return dest;
	}

	public final String getItemText(int index) {
		return ((CheckableItem)items.get(index)).text;
	}

	public final int appendItem(CheckableItem item) {
		return addItem(item, null);
	}

	private int addItem(CheckableItem newItem, TextStyle style) {
		add(newItem);

		if (style != null)
			newItem.setItem(style);

		// Returns the last index, which is 2 when three items are present after the add.
		return items.size - 1;
	}

	public final void removeItem(int index) {
		notifyRemoved(index);

		// Keeps selectedIndex on the same item: with item 3 selected, removing item 1 gives 2,
		// while removing a later item changes nothing.
		if (selectedIndex == index)
			selectedIndex = -1;

		else if (index < selectedIndex)
			selectedIndex--;
	}

	public final void resetSelection() {
		clear();
		selectedIndex = -1;
	}

	public final boolean isItemSelected(int index) {
		return ((CheckableItem)items.get(index)).checked;
	}

	public final int getSelectedIndex() {
		// Returns -1 for MULTIPLE or an empty list; popup mode reports the focused item rather
		// than selectedIndex.
		return !exclusive && items.size != 0 ? popup ? focusIndex : selectedIndex : -1;
	}

	public final void setItemSelected(int index, boolean selected) {
		// MULTIPLE only sets or clears this item's flag.
		if (exclusive)
			((CheckableItem)items.get(index)).setChecked(selected);

		else {
			// Single mode cannot be cleared through this call, so false changes nothing.
			if (!selected)
				return;

			if (selectedIndex != -1)
				((CheckableItem)items.get(selectedIndex)).setChecked(false);

			CheckableItem item = (CheckableItem)items.get(index);
			item.setChecked(true);
			selectedIndex = index;
			// When the list is shown and dirty, the item is redrawn now; otherwise the redraw
			// waits for the next layout through pendingIndex.
			if (shown) {
				if (dirty)
					updateItem(index, item, 0);

				else {
					needsLayout = true;
					pendingIndex = index;
				}
			}
		}

		// Clears dirty before refresh, so one refresh runs for each change.
		if (dirty) {
			dirty = false;
			refresh();
		}
	}

	public final void setSelectedFlags(boolean[] flags) {
		if (flags == null || flags.length == 0)
			return;

		// Flags shorter than the item count are rejected, and extra flags are ignored.
		if (flags.length < items.size)
			throw new IllegalArgumentException();
		
		if (!exclusive) {
			// Single mode selects the first true flag. When no flag is true, or the first true
			// flag lies beyond the items, item 0 is selected; for example {false, false, true}
			// with two items gives 0.
			int index = 0;
			for (int i = 0; i < flags.length; ++i) {
				if (flags[i]) {
					index = i;
					break;
				}
			}

			if (index >= items.size)
				index = 0;

			setItemSelected(index, true);
		}

		else {
			CheckableItem[] list = (CheckableItem[])items.toArray(new CheckableItem[items.size]);

			for (int i = 0; i < list.length; ++i)
				list[i].setChecked(flags[i]);
		}

		if (dirty) {
			dirty = false;
			refresh();
		}
	}

	public final boolean handleKey(int keyCode, int gameAction) {

		if (items.size == 0)
			return super.handleKey(keyCode, gameAction);

		// The container handles navigation first, and only a key it did not consume selects an
		// item.
		boolean changed = super.handleKey(keyCode, gameAction);
		if (!changed) {
			// select the focused item; key 5 falls through to the number shortcuts below
			if (gameAction == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && focusIndex != -1) {
				if (exclusive) {
					CheckableItem item = (CheckableItem)focusedItem;
					item.toggle();
				}

				else
					setItemSelected(focusIndex, true);

				if (choiceType != Choice.IMPLICIT && getCommandMenu() instanceof PopupMenu)
					showPopup();

				// In popup mode the menu's default command becomes defaultCommand, or
				// Defaults.backCommand when none is set.
				if (popup) {
					CommandMenu menu = getCommandMenu();
					if (menu != null) {
						Command command = defaultCommand;
						if (command == null)
							command = Defaults.backCommand;
						
						menu.setDefaultCommand(command);
					}
				}
				
				return true;
			}

			// number keys 1-9 select an item directly
			if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
				// The number key codes are consecutive, so key 3 gives index 2; a key beyond the
				// item count returns changed, which is false.
				int index = keyCode - Canvas.KEY_NUM1;
				if (index < items.size) {
					setItemSelected(index, true);

					if (choiceType != Choice.IMPLICIT && getCommandMenu() instanceof PopupMenu)
						showPopup();

					if (popup) {
						CommandMenu menu = getCommandMenu();
						if (menu != null) {
							Command command = defaultCommand;
							if (command == null)
								command = Defaults.backCommand;

							menu.setDefaultCommand(command);
						}
					}

					return true;
				}
			}
		}
		return changed;
	}

	/**
	 * MULTIPLE drops selectCommand, and the other modes drop back and the previous default, so
	 * that command takes their place and also becomes lastCommand.
	 */
	public final void setDefaultCommand(Command command) {
		if (choiceType == Choice.MULTIPLE)
			removeCommand(selectCommand);

		else {
			removeCommand(Defaults.backCommand);
			if (defaultCommand != null)
				removeCommand(defaultCommand);
		}

		// Captured only once, so commands this list does not handle are forwarded to the first
		// listener, never to the list itself.
		if (listener == null && commandListener != this)
			listener = commandListener;

		addCommand(command);
		defaultCommand = command;
		lastCommand = command;

		commandListener = this;
	}

	public final void applyStyle(TextStyle style, boolean force) {
		super.applyStyle(style, force);

		if (choiceType == Choice.MULTIPLE) {
			String text = StringResources.getString(4);
			// != compares references, so a new Command is built whenever the resource string is a
			// different object from the label; the rebuilt cancel command gets priority 10.
			if (text != selectCommand.getLabel())
				selectCommand = new Command(text, Command.ITEM, 9);

			text = StringResources.getString(2);
			if (text != cancelCommand.getLabel())
				cancelCommand = new Command(text, Command.ITEM, 10);

			addCommand(selectCommand);
			addCommand(cancelCommand);
		}
		else if (choiceType == Choice.EXCLUSIVE && ticker == null) {
			String backText = StringResources.getString(10);
			if (backText != Defaults.backCommand.getLabel())
				Defaults.backCommand = new Command(backText, Command.ITEM, 3);
			
			addCommand(Defaults.backCommand);
		}
		// Routes select, cancel and back commands to dispatchCommand below, and the others to the
		// listener it replaces.
		if (listener == null && commandListener != this)
			listener = commandListener;
		commandListener = this;
	}

	public final void dispatchCommand(Command command, Child sender) {
		// Back, select and the default command select the focused item, and do nothing when no
		// item has focus.
		if (command == Defaults.backCommand || command == selectCommand || command == defaultCommand) {
			if (focusIndex != -1) {
				setItemSelected(focusIndex, true);

				if (choiceType != Choice.IMPLICIT && getCommandMenu() instanceof PopupMenu)
					showPopup();
			}

		} else if (command == cancelCommand) {
			// Cancel unchecks the focused item in MULTIPLE; in single mode setItemSelected ignores
			// false, so nothing changes.
			if (focusIndex != -1) {
				setItemSelected(focusIndex, false);

				if (choiceType != Choice.IMPLICIT && getCommandMenu() instanceof PopupMenu)
					showPopup();
			}
		} else if (listener != null)
			listener.dispatchCommand(command, sender);
	}

	/**
	 * Once this is non-null, setDefaultCommand and applyStyle no longer capture commandListener as
	 * the listener.
	 */
	public final void setListener(CommandListener2 commandListener) {
		listener = commandListener;
	}
}
