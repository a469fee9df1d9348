package util.threads;

/**
 * Only offers a default slot index; no cache is stored here.
 */
public abstract class ThreadLocalCache {

    public static final int defaultSlot = 0;

    static {
        // The slots are created but not kept.
        ThreadLocal[] tmpCache = new ThreadLocal[4];
        // The four slots are dropped once the initializer ends.
        for (int i = 0; i < 4; i++) tmpCache[i] = new ThreadLocal<>();
    }
}
