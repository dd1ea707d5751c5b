package unnamed;

/**
 * Marks the object that listens to a CommandMenu's actions.
 */
public interface ScreenListener {
}
