/*
 * Flow collector that drops every emitted value and returns Unit at once; INSTANCE is the shared
 * instance.
 */
package app.flow;

import V2.FlowCollector;
import v2.Unit;
import z2.Continuation;

public final class IgnoreEmitCollector implements FlowCollector {
    public static final IgnoreEmitCollector INSTANCE = new IgnoreEmitCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
