// Converted copies of library code (emoji2 MetadataRepo, kotlinx-coroutines DistinctFlowImpl, datastore InitDataStore/RunOnce) that the shrinker had merged into
// QualityClassDao. No job reaches them; this file is left out of the compile (pom.xml).

    constructor(mode: Int) {
        // Mode 8 puts an empty list in second, leaves first and third null and puts a string in
        // fourth; any other mode fills all four slots with new empty containers.
        when (mode) {
            8 -> {
                first = null
                second = ArrayList<Any?>()
                third = null
                fourth = ""
            }
            else -> {
                first = IndexedStore()
                second = SparseArray<Any?>()
                third = KeyedArray()
                fourth = IndexedStore()
            }
        }
    }

    // Reads the codepoints from the flatbuffer metadata and indexes every entry.
    constructor(typeface: Typeface, metadataList: MetadataList) {
        fourth = typeface
        first = metadataList
        third = MetadataNode(1024)
        // offset returns 0 when the field is absent from the flatbuffer table, and the size then
        // falls back to 0. Otherwise the vector's start is the field position plus the relative
        // offset stored there, and its first int is the element count.
        val listOffset = metadataList.offset(6)
        val size: Int
        if (listOffset != 0) {
            val start = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(start) + start
            size = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            size = 0
        }
        // The array has two chars per entry because Character.toChars may write a surrogate pair;
        // for example, 3 entries give 6 chars, and entry 2 writes at index 4.
        second = CharArray(size * 2)
        // The same count is read again for the loop, so the loop never writes past the array sized
        // above.
        val countOffset = metadataList.offset(6)
        val count: Int
        if (countOffset != 0) {
            val start = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(start) + start
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val entry = EmojiEntry(this, index)
            val item = entry.metadataItem()
            val codepointOffset = item.offset(4)
            // A missing codepoint field reads as 0.
            val codepoint = if (codepointOffset != 0) (item.buffer as ByteBuffer).getInt(codepointOffset + item.position) else 0
            Character.toChars(codepoint, second as CharArray, index * 2)
            // An entry with no codepoints fails this check before it is added to the lookup node.
            Checks.checkArgument(entry.codepointsLength() > 0, "invalid metadata codepoint length")
            // end is the index of the entry's last codepoint; for example, an entry with 2
            // codepoints gives 1.
            val end = entry.codepointsLength() - 1
            (third as MetadataNode).put(entry, 0, end)
        }
    }

    constructor(source: SourceFlow, operator: FlowOperator) {
        val selector = DefaultSelector
        val comparison = DefaultComparison
        first = source
        second = selector
        third = comparison
        fourth = operator
    }

    /**
     * toList copies the tasks, so later changes to the caller's list do not change what initialize
     * sees; the Mutex and CompletableDeferred serve runIfNeeded.
     */
    constructor(store: StoreImpl, tasks: List<*>) {
        fourth = store
        first = Mutex()
        second = CompletableDeferred<Unit>()
        third = tasks.toList()
    }

    suspend fun initialize() {
        val tasks = third as List<*>?
        val store = fourth as StoreImpl
        val state: StoreState
        // With no tasks, the state is read directly; otherwise the read happens under the store
        // coordinator's lock through InitDataBlock.
        if (tasks == null || tasks.isEmpty()) {
            state = store.readState(false)
        } else {
            state = store.coordinator().lock(InitDataBlock(store, this, null)) as StoreState
        }
        (fourth as StoreImpl).cache.update(state)
    }

    // Runs the initialization once; callers arriving after completion return at once.
    suspend fun runIfNeeded() {
        // Once the deferred is complete, callers return without taking the lock.
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        val lock = first as Mutex
        lock.lock()
        try {
            // This second check under the lock makes a caller that waited on the Mutex while
            // another ran initialize return here, so initialize does not run twice.
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            // If initialize throws, complete is skipped and finally still releases the lock, so
            // the next caller tries again.
            initialize()
            (second as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            lock.unlock()
        }
    }
