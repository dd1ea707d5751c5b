package unnamed;

/**
 * A screen that shows one item, such as a list to choose from.
 */
public final class PopupMenu extends CommandMenu {
	public PopupMenu(String title, Widget content) {
		super(title, UiStyles.plainStyle, true);
		container.add(content);
	}
}
