package unnamed;

/**
 * Repaints the current screen while it animates, until another thread takes its place in
 * UiStyles.updateThread.
 */
public final class UpdateThread extends Thread {
	public void run() {
		while (UiStyles.updateThread == this) {
			CommandMenu screen = UiStyles.currentScreen;
			if (screen != null && screen.isShown() && screen.needsRepaint())
				screen.repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
