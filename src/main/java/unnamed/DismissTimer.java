package unnamed;

public final class DismissTimer extends Thread
{
  private int delayMillis;
  private long expectedShownAt;
  private final AutoDismissAlert owner;
	
  DismissTimer(final AutoDismissAlert owner, final int delayMillis, final long expectedShownAt) {
    this.owner = owner;
    this.delayMillis = delayMillis;
    this.expectedShownAt = expectedShownAt;
  }
	
  public final void run() {
    try {
      Thread.sleep(delayMillis);
    }
    catch (InterruptedException ex) {}
    // dismiss only if the alert was not shown or hidden again in the meantime
    if (expectedShownAt == AutoDismissAlert.getShownAt(owner)) {
      AutoDismissAlert.dismissNow(owner);
    }
  }
}
