package unnamed;

/**
 * A screen in the menu style that shows one item, such as a list to choose from.
 */
public final class PopupMenu extends CommandMenu {
	public PopupMenu(String title, Widget content) {
		super(title, UiStyles.menuStyle, true);
		container.add(content);
	}
}
