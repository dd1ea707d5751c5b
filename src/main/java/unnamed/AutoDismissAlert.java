/*
 * Shows a canvas that dismisses itself after timeoutMillis or on any key or pointer press. Each
 * showNotify stamps shownAt and starts a DismissTimer that holds the same stamp. The timer
 * dismisses only if the stamp still matches when it wakes. Dismissal sends DISMISS_COMMAND to the
 * command listener, or restores the previous screen when no listener is set.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

public final class AutoDismissAlert extends BaseCanvas
{
  public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);

  /**
   * Zero or less starts no timer; the value is read at each showNotify, so a change takes effect
   * at the next showing.
   */
  public int timeoutMillis = 5000;
  private boolean dismissOnInput;
  private long shownAt;

  public AutoDismissAlert(final Display display) throws IllegalArgumentException
  {
    super(display);
    this.dismissOnInput = true;
  }
	
  public final void keyPressed(final int keyCode)
  {
    if (dismissOnInput) {
      this.dismiss();
    }
  }
	
  public final void pointerPressed(final int x, final int y)
  {
    if (dismissOnInput) {
      this.dismiss();
    }
  }
	
  public final void showNotify()
  {
    super.showNotify();
    shownAt = System.currentTimeMillis();
    if (timeoutMillis > 0) {
      new DismissTimer(this, timeoutMillis, shownAt).start();
    }
  }
	
  public final void hideNotify()
  {
    super.hideNotify();
    // Restamping on hide means a timer still sleeping from the last showing finds a changed
    // shownAt and does nothing.
    shownAt = System.currentTimeMillis();
  }
	
  private void dismiss()
  {
    if (super.commandListener == null) {
      super.restore();
      return;
    }
    super.commandListener.commandAction(AutoDismissAlert.DISMISS_COMMAND, this);
  }
	
  public static long getShownAt(final AutoDismissAlert autoDismissAlert) {
    return autoDismissAlert.shownAt;
  }
	
  public static void dismissNow(final AutoDismissAlert autoDismissAlert) {
    autoDismissAlert.dismiss();
  }
}
