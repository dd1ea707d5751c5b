package unnamed;

/**
 * A text in the label style.
 */
public class LabelBase extends TextItem {
	public LabelBase() {
		this(null);
	}

	public LabelBase(String text) {
		super(null, text, UiStyles.labelStyle);
	}
}
