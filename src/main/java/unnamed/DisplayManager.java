package unnamed;

/**
 * Decides which timed notices are still new: isActive records the newest message time it has
 * seen and answers whether the given time is newer than every one before it.
 */
public final class DisplayManager {
    private long newest = 0;

    public final synchronized boolean isActive(String timestamp) {
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (Exception e) {
            return false;
        }
        if (time <= newest)
            return false;
        newest = time;
        return true;
    }
}
