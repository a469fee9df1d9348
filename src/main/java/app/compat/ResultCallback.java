/*
 * Receiver for the outcome of a future waited on by CompatTask kind 0: the value, or the failure.
 */
package app.compat;

public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
