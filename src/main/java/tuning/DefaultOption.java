/*
 * OptionKind with two shared instances, INSTANCE and ALTERNATE; equals is not overridden, so the
 * two differ only by identity.
 */
package tuning;

public final class DefaultOption implements OptionKind {
    public static final DefaultOption INSTANCE = new DefaultOption();
    public static final DefaultOption ALTERNATE = new DefaultOption();
}
