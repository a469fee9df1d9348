/*
 * Contract for a source that runs a two-argument function or exposes a Flow.
 */
package app.flow;

import V2.Flow;
import I2.Function2;
import z2.Continuation;

public interface FlowSource {
    Object execute(Function2 function2, Continuation continuation);

    Flow toFlow();
}
