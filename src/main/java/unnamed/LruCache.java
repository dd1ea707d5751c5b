package unnamed;

/**
 * A cache of at most capacity entries.
 */
public final class LruCache {
    public final int capacity;

    public LruCache(int capacity) {
        this.capacity = capacity;
    }
}
