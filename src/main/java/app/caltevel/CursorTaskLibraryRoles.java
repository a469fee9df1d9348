// Converted copies of library code (androidx.loader ModernAsyncTask) that the shrinker had merged into
// CursorTask. No job reaches them; this file is left out of the compile (pom.xml).

            default: {
                // Default kind: the owner slot must hold the a_2 instance passed to the
                // constructor.
                androidx.loader.content.a_2 aloader = (androidx.loader.content.a_2)  this.owner;
                // Marks the work as started before it runs.
                aloader.e.set(true);
                Object object = null;
                try {
                    // Ten is a background priority, so the load does not compete with the UI
                    // thread.
                    Process.setThreadPriority(10);
                    Void[] arg = (Void[]) this.statement;
                    object = aloader.k.onLoadInBackground();
                    // Flushes binder calls made during the load before the result is handed over.
                    Binder.flushPendingCommands();
                } catch (Throwable t) {
                    // Records the failure, then rethrows so the caller still sees it.
                    aloader.d.set(true);
                    throw t;
                } finally {
                    // Always passes on the result, null if the load threw.
                    aloader.a(object);
                }
                // Only reached when the load did not throw.
                return object;

    public CursorTask(androidx.loader.content.a_2 aLoader) {
        this.owner = aLoader;
        // The statement stays null, so this kind must not touch it.
        this.kind = 2;
    }
}
