package unnamed;

public final class MenuItem extends CommandMenu {
	public Property property;

	public MenuItem(String s_title, String s_field,
			int l_titleStyle, int l_fieldStyle) {
		this(s_title, s_field,
				l_titleStyle, l_fieldStyle, null);
	}

	private MenuItem(String s_title, String s_field,
			int l_titleStyle, int l_fieldStyle, TextStyle f_panelStyle) {
		// The public constructor always passes a null panel style.
		super(s_title, f_panelStyle, true);
		property = new Property(null, s_field, l_titleStyle, l_fieldStyle, f_panelStyle);
		// A null title leaves the title that Property already has.
		if (s_title != null) property.title = s_title;
		super.container.add(property);
	}

	public final String getName() {
		// Reads the text through the TextItem view of property.
		return ((TextItem)property).text;
	}

	public final void setName(String s_title) {
		property.setText(s_title);
	}
}
