package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Commands shared by the lists.
 */
public final class Defaults {
	public static Command backCommand = new Command(StringResources.getString(10), Command.ITEM, 3);
}
