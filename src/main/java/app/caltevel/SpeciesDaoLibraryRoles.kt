// Converted copies of library code (appcompat SupportActionModeWrapper.CallbackWrapper, material SnackbarManager, coordinatorlayout DirectedAcyclicGraph, datastore SimpleActor) that the shrinker had merged into
// SpeciesDao. No job reaches them; this file is left out of the compile (pom.xml).

    constructor(scope: CoroutineScope, onComplete: CompletionCallback, consumer: MessageHandler) {
        first = scope
        second = consumer
        // Int.MAX_VALUE capacity makes the channel unlimited, so sending never waits for space.
        third = Channel<Any?>(Int.MAX_VALUE)
        fourth = DelegateHolder(21)
        // The completion handler is registered only when the scope carries a Job; without one,
        // nothing is registered.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.invokeOnCompletion(ActorCompletionHandler(onComplete, this))
        }
    }

    /**
     * Mode 8 sets up graph storage, with the node-to-edges map that visit reads kept in second.
     * Any other mode sets up notice timing, with a lock object in first and a handler in second.
     */
    constructor(mode: Int) {
        when (mode) {
            8 -> {
                first = ObjectPool(10)
                second = SmallArrayMap()
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            else -> {
                first = Any()
                // The handler is bound to the main looper, so timeout messages from
                // scheduleTimeout reach TimeoutCallback on the main thread.
                second = Handler(Looper.getMainLooper(), TimeoutCallback(this))
            }
        }
    }

    constructor(source: SchemaSource, sink: SchemaSink, serializer: ValueSerializer) {
        first = source
        second = ""
        third = sink
        fourth = serializer
    }

    /**
     * third keeps the mode wrappers handed out by wrapperFor, and fourth caches one menu wrapper
     * per menu.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = SmallArrayMap()
    }

    /**
     * Returns false when the record no longer has a callback. Otherwise it drops the record's
     * pending timeout messages and sends message 1, with event as its first argument, to
     * NoticeHost's handler.
     */
    fun cancelNotice(record: NoticeRecord, event: Int): Boolean {
        val callback = record.callback.get()
        if (callback != null) {
            (second as Handler).removeCallbacksAndMessages(record)
            val handler = NoticeHost.handler
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.target))
            return true
        }
        return false
    }

    /**
     * Both the mode and the item are wrapped before the action-mode callback sees them.
     */
    override fun onItemClicked(mode: SupportMode, item: MenuItem): Boolean {
        val wrapper = wrapperFor(mode)
        val itemWrapper = MenuItemWrapper(second as Context, item as ItemContract)
        return (first as ActionMode.Callback).onActionItemClicked(wrapper, itemWrapper)
    }

    // Depth-first walk that appends each node after its dependencies.
    fun visit(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // Nodes already emitted are skipped, so a shared dependency appears only once in the
        // result.
        if (result.contains(node)) {
            return
        }
        // Meeting a node again while it is still on the current path means there is a cycle.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // A node with no entry in the map has no edges and is emitted at once; for example, edges
        // A to B and B to C give the result C, B, A.
        val edges = (second as SmallArrayMap).getOrDefault(node, null) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                visit(edges[i], result, visiting)
            }
        }
        // The node leaves the path before it is appended, so another branch reaching it later is
        // stopped by the result check rather than the cycle check.
        visiting.remove(node)
        result.add(node)
    }

    /**
     * Wrappers are matched by identity of the mode, so repeated calls for the same mode return the
     * same wrapper; a new wrapper is appended on the first call for a mode.
     */
    fun wrapperFor(mode: SupportMode): ModeWrapper {
        val wrappers = third as ArrayList<Any?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i] as ModeWrapper?
            if (wrapper != null && wrapper.mode === mode) {
                return wrapper
            }
        }
        val wrapper = ModeWrapper(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    override fun onCreate(mode: SupportMode, menu: MenuModel): Boolean {
        val wrapper = wrapperFor(mode)
        val menus = fourth as SmallArrayMap
        // Caching per menu passes the same MenuWrapper to the callback on each call for that menu.
        var wrapped = menus.getOrDefault(menu, null) as Menu?
        if (wrapped == null) {
            wrapped = MenuWrapper(second as Context, menu)
            menus.put(menu, wrapped)
        }
        return (first as ActionMode.Callback).onCreateActionMode(wrapper, wrapped)
    }

    override fun onDestroy(mode: SupportMode) {
        val wrapper = wrapperFor(mode)
        (first as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    override fun onPrepare(mode: SupportMode, menu: Menu): Boolean {
        val wrapper = wrapperFor(mode)
        val menus = fourth as SmallArrayMap
        var wrapped = menus.getOrDefault(menu, null) as Menu?
        if (wrapped == null) {
            // Here the menu is cast to MenuModel to build the wrapper, while the cache is still
            // keyed by the menu object itself.
            wrapped = MenuWrapper(second as Context, menu as MenuModel)
            menus.put(menu, wrapped)
        }
        return (first as ActionMode.Callback).onPrepareActionMode(wrapper, wrapped)
    }

    /**
     * True only when a record is current, the callback is non-null, and the record still refers to
     * that exact callback object.
     */
    fun isCurrent(callback: NoticeCallback?): Boolean {
        val current = third as NoticeRecord?
        return current != null && callback != null && current.callback.get() === callback
    }

    fun pauseTimeout(callback: NoticeCallback?) {
        // first serves as the lock; first!! throws when first is null.
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val current = third as NoticeRecord
                if (!current.paused) {
                    // Removing the record's messages cancels its pending timeout, and the paused
                    // flag makes a second pause do nothing.
                    current.paused = true
                    (second as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    fun restoreTimeout(callback: NoticeCallback?) {
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val current = third as NoticeRecord
                if (current.paused) {
                    current.paused = false
                    // Resuming schedules the full duration again rather than the time that was
                    // left.
                    scheduleTimeout(current)
                }
            }
        }
    }

    /**
     * A duration of -2 schedules nothing, -1 becomes 1500 ms, any other value of 0 or below
     * becomes 2750 ms, and positive values are used as they are; for example, 0 gives 2750.
     */
    fun scheduleTimeout(record: NoticeRecord) {
        var duration = record.duration
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500
            } else {
                duration = 2750
            }
        }
        val handler = second as Handler
        // Earlier messages for this record are removed first, so only one timeout is ever pending
        // for it.
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration.toLong())
    }

    /**
     * Moves the queued record from fourth into the current slot in third and sends message 0 with
     * its target to NoticeHost's handler. If the callback is gone, the current slot is cleared
     * again.
     */
    fun showNext() {
        val next = fourth as NoticeRecord?
        if (next != null) {
            third = next
            fourth = null
            val callback = next.callback.get()
            if (callback != null) {
                val handler = NoticeHost.handler
                handler.sendMessage(handler.obtainMessage(0, callback.target))
            } else {
                third = null
            }
        }
    }

        @JvmField
        var sharedInstance: SpeciesDao? = null

        @JvmStatic
        fun getInstance(): SpeciesDao {
            // The instance is created on the first call with mode 4, which takes the notice-timing
            // branch of the mode constructor, and later calls reuse it.
            if (sharedInstance == null) {
                sharedInstance = SpeciesDao(4)
            }
            return sharedInstance!!
        }
