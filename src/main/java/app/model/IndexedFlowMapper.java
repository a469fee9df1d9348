/*
 * Flow that wraps its upstream flow: each collect builds a SettingsEmitter around the downstream
 * collector and the store, with a mode picked from index, then collects upstream into it. Nothing
 * runs until collect is called, and each collect call starts a new upstream collection with a
 * fresh emitter.
 */
package app.model;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IndexedFlowMapper implements Flow {
   /**
    * Indices 0 to 7 give emitter modes 1 to 8; any other value, negative or above 7, gives mode 9.
    */
   public final int index;
   /**
    * Not cached: it is collected again on each collect call.
    */
   public final Flow upstream;
   /**
    * Passed unchanged to every emitter built in collect.
    */
   public final SettingsStore store;

   public IndexedFlowMapper(Flow upstream, SettingsStore store, int index) {
      this.index = index;
      this.upstream = upstream;
      this.store = store;
   }

   // The index selects the SettingsEmitter mode that wraps the downstream collector.
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      SettingsEmitter emitter;
      Object result;
      // Example: index 3 reaches case 3 and builds an emitter with mode 4.
      switch(this.index) {
         case 0:
            emitter = new SettingsEmitter(collector, this.store, 1);
            result = this.upstream.collect(emitter, continuation);
            // If upstream collection suspended, the suspension marker is passed back so the caller
            // suspends too; otherwise its completed value is dropped and Unit is returned.
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 1:
            emitter = new SettingsEmitter(collector, this.store, 2);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 2:
            emitter = new SettingsEmitter(collector, this.store, 3);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 3:
            emitter = new SettingsEmitter(collector, this.store, 4);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 4:
            emitter = new SettingsEmitter(collector, this.store, 5);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 5:
            emitter = new SettingsEmitter(collector, this.store, 6);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 6:
            emitter = new SettingsEmitter(collector, this.store, 7);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         case 7:
            emitter = new SettingsEmitter(collector, this.store, 8);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
         default:
            emitter = new SettingsEmitter(collector, this.store, 9);
            result = this.upstream.collect(emitter, continuation);
            return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
      }
   }
}
