/*
 * Holds one DefaultScope, created once when the class loads.
 */
package app.flow;

public abstract class FlowDefaults {
    public static final DefaultScope defaultScope = new DefaultScope();
}
