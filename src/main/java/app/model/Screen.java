package app.model;

/**
 * Screens opened without data; stateless shared instances that differ only by identity, so compare
 * them with ==.
 */
public final class Screen implements Destination {
    /**
     * Screen defines no equals, so a new Screen() never matches these constants in Navigator's
     * when.
     */
    public static final Screen MAIN = new Screen();
    public static final Screen LOGIN = new Screen();
    public static final Screen HELP = new Screen();
    public static final Screen SETTINGS = new Screen();
    public static final Screen ABOUT = new Screen();
}
