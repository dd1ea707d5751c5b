/*
 * A command menu whose container holds one property; the item's name is that property's text, read
 * and set through it.
 */
package unnamed;

public final class MenuItem extends CommandMenu {
	public Property property;

	public MenuItem(String title, String text,
			int titleStyle, int textStyle) {
		this(title, text,
				titleStyle, textStyle, null);
	}

	private MenuItem(String title, String text,
			int titleStyle, int textStyle, TextStyle panelStyle) {
		super(title, panelStyle, true);
		property = new Property(null, text, titleStyle, textStyle, panelStyle);
		// A null title leaves the property's own title unchanged.
		if (title != null) property.title = title;
		super.container.add(property);
	}

	public final String getName() {
		return property.text;
	}

	public final void setName(String name) {
		property.setText(name);
	}
}
