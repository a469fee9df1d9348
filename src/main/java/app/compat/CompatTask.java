/*
 * Packs one of several small deferred actions into a Runnable: kind picks the action, and future
 * and callback hold its two operands, which each branch casts to the types it needs. The branches
 * deliver a waited future to a ResultCallback, set or unregister activity lifecycle callbacks,
 * stop an activity by reflection, hand a Typeface to a callback, feed a Consumer, resume a
 * Delegate, drain a DispatchQueue, or pass a Packet to a Processor. Only the queue branch keeps
 * state between runs: it rewrites future and may dispatch itself again.
 */
package app.compat;

import app.util.MeasureFormatter;
import app.wood.db.DelegateHolder;
import app.wood.db.ItemPhraseSectionBinding;
import app.wood.db.ValueHolder;

import concurrency.CoroutineLaunchers;
import concurrency.Delegate;
import concurrency.Dispatcher;

import coroutines.EmptyCoroutineContext;

import dispatch.DispatchQueue;

import fonts.TypefaceCallback;

import functions.Consumer;

import handlers.Handler;

import packets.Packet;
import packets.Processor;
import packets.Wrapper;

import recreate.ActivityRecreator;
import recreate.LifecycleCallbacks;

import results.RawResult;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runnable whose work is chosen by kind
public final class CompatTask implements Runnable {
    /**
     * Selects the branch in run and toString; any value outside 0 to 8, negative ones included,
     * falls to the Processor branch.
     */
    public final int kind;
    /**
     * Not final because kind 8 replaces it with the next queued task before it runs again or is
     * dispatched again.
     */
    public Object future;
    public final Object callback;

    public CompatTask(int kind, Object future, Object callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    /**
     * Queue-draining form: future is the first task to run and callback is the queue that supplies
     * the rest.
     */
    public CompatTask(DispatchQueue queue, Runnable task) {
        this.kind = 8;
        this.callback = queue;
        this.future = task;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // future must also be an AppendEvent, because getUninterruptibly is called with
                // that cast.
                Future<?> f = (Future<?>) future;
                ResultCallback cb = (ResultCallback) callback;

                Object result;
                try {
                    result = MeasureFormatter.getUninterruptibly((AppendEvent) f);
                } catch (ExecutionException e) {
                    cb.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    cb.onFailure(e);
                    return;
                }
                // onSuccess is called outside the try, so an exception it throws leaves run
                // instead of reaching onFailure.
                cb.onSuccess(result);
                return;
            }
            case 1:
                ((LifecycleCallbacks) future).currentActivity = callback;
                return;
            case 2:
                ((Application) future).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) callback);
                return;
            case 3:
                try {
                    // When performStopWithReason is available it is used with a reason string;
                    // otherwise the shorter performStop is used.
                    Method stopWithReason = ActivityRecreator.performStopWithReason;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(future, callback, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStop.invoke(future, callback, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only the framework's own stop failure is passed on
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            case 4: {
                TypefaceCallback typefaceCallback = (TypefaceCallback) ((DelegateHolder) future).delegate;
                // The holder's delegate may be null, in which case the typeface is dropped.
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceRetrieved((Typeface) callback);
                }
                return;
            }
            case 5:
                ((Consumer) future).accept(callback);
                return;
            case 6:
                ((Delegate) callback).resume((Dispatcher) future);
                return;
            case 7:
                ((Delegate) future).resume((Handler) callback);
                return;
            case 8: {
                // Runs queued tasks, handing back to the dispatcher after 16 in a row
                int ran = 0;
                DispatchQueue queue;
                Dispatcher dispatcher;
                while (true) {
                    try {
                        ((Runnable) future).run();
                    } catch (Throwable e) {
                        // Each task's failure is reported to the handler, so one failing task does
                        // not stop the rest of the queue.
                        CoroutineLaunchers.handleException(e, EmptyCoroutineContext.INSTANCE);
                    }
                    queue = (DispatchQueue) callback;
                    Runnable next = queue.nextTask();
                    if (next == null) {
                        return;
                    }
                    // The next task is stored before any hand-off, so a run dispatched again
                    // starts from it.
                    future = next;
                    // The dispatcher is checked only once 16 tasks have run. ran keeps counting,
                    // so every task after that checks again. Example: with 20 tasks queued, the
                    // 16th run finds the 17th; if dispatch is needed, this task is dispatched
                    // again and later starts the 17th with ran at 0.
                    if (++ran < 16) {
                        continue;
                    }
                    dispatcher = queue.dispatcher;
                    if (dispatcher.isDispatchNeeded()) {
                        break;
                    }
                }
                // Yields the thread by dispatching this same object back through the queue's
                // dispatcher.
                dispatcher.dispatch(queue, this);
                return;
            }
            default:
                ((Processor) (Wrapper) future).process((Packet) callback, RawResult.INSTANCE);
                return;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                // For kind 0 the text is built from the class's simple name, with the callback
                // linked onto the helper's tail in a new ValueHolder; other kinds use Object's
                // form.
                ItemPhraseSectionBinding helper = new ItemPhraseSectionBinding(CompatTask.class.getSimpleName());
                ValueHolder holder = new ValueHolder(16);
                ((ValueHolder) helper.tail).next = holder;
                helper.tail = holder;
                holder.value = (ResultCallback) callback;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }
}
