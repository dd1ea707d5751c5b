package unnamed;

/**
 * Base for UI elements, which start enabled.
 */
public abstract class Widget {
	public boolean enabled = true;
}
