// Converted copies of library code (datatransport's event store cleanup and dropped-event counting) that the
// shrinker had merged into ModelReadyCallback. No job reaches them; this file is left out of the compile (pom.xml).

    override fun run(): Any? {
        // kind selects the work: 3 deletes a batch of stored events, and any other value records
        // dropped-event counts.
        return when (kind) {
            3 -> {
                val store = (owner as StorageHolder).eventStore as EventStore
                val ids = payload as Iterable<EventRecord>
                // The id list is built by EventStore.toIdList. When there are no records, the
                // delete is skipped and nothing is executed.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    store.database().compileStatement(sql).execute()
                }
                null
            }

            else -> {
                val holder = owner as StorageHolder
                for (entry in (payload as Map<*, *>).entries) {
                    // Each map entry pairs a log source with the number of its events that were
                    // dropped. Each entry is recorded under ErrorReason.INVALID_PAYLOD.
                    val droppedCount = (entry.value as Int).toLong()
                    val reason = ErrorReason.INVALID_PAYLOD
                    val logSource = entry.key as String
                    (holder.metricsStore as EventStore).recordDroppedEvent(droppedCount, reason, logSource)
                }
                null
            }
        }
    }

    override fun apply(input: Any?): Any? {
        val payload = payload
        val receiver = owner
        val related = kind
        // kind 5 cleans up events after running the given statement. Any other kind loads a batch
        // of events together with their metadata.
        return when (related) {
            5 -> {
                val database = input as SQLiteDatabase
                val store = receiver as EventStore
                val statement = payload as String
                database.compileStatement(statement).execute()

                // The count must run before the delete below, because the delete removes the very
                // rows being counted. Each transport with events at 16 or more attempts gets one
                // MAX_RETRIES_REACHED record carrying its count.
                var sql = "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name"
                var cursor = database.rawQuery(sql, null as Array<String>?)
                try {
                    while (cursor.moveToNext()) {
                        val failureCount = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.recordDroppedEvent(failureCount.toLong(), ErrorReason.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    // Closing in finally releases the cursor even when recording a dropped event
                    // throws.
                    cursor.close()
                }

                sql = "DELETE FROM events WHERE num_attempts >= 16"
                database.compileStatement(sql).execute()
                null
            }

            else -> {
                val database = input as SQLiteDatabase
                val store = receiver as EventStore
                val config = store.config
                val retryLimit = config.loadBatchSize
                val request = payload as QueuedEvent
                // Events of the request's own transport type are loaded first, up to loadBatchSize
                // of them. retryLimit holds that same batch size.
                val results = store.loadEvents(database, request, retryLimit)
                // Fill the remaining batch with events of the other transport types.
                for (transport in TransportType.values()) {
                    if (transport == request.transportType) {
                        continue
                    }
                    // For example, with a batch size of 100 and 70 events loaded, the next
                    // transport type may add up to 30. Once results reach 100, the loop stops.
                    val remaining = config.loadBatchSize - results.size
                    if (remaining <= 0) {
                        break
                    }
                    val moreEvents = store.loadEvents(database, request.withTransportType(transport), remaining)
                    results.addAll(moreEvents)
                }

                val metadataByEvent = HashMap<Long, MutableSet<EventMetadata>>()
                // Builds a selection such as event_id IN (4,9) for events 4 and 9, with commas
                // only between ids.
                var sql = StringBuilder("event_id IN (")
                for (index in results.indices) {
                    sql = sql.append(results[index].id)
                    if (index < results.size - 1) {
                        sql = sql.append(',')
                    }
                }
                sql = sql.append(')')
                var cursor = database.query(
                    "event_metadata",
                    arrayOf("event_id", "name", "value"),
                    sql.toString(),
                    null as Array<String>?,
                    null as String?,
                    null as String?,
                    null as String?,
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        var values = metadataByEvent[eventId]
                        // Metadata rows are grouped into sets by event id, with a new set created
                        // for each event on its first row.
                        if (values == null) {
                            values = HashSet<EventMetadata>()
                            metadataByEvent[eventId] = values
                        }
                        values.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }

                // Attach the loaded metadata to each event that has any.
                val iterator = results.listIterator()
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    if (!metadataByEvent.containsKey(record.id)) {
                        continue
                    }
                    // The event is rebuilt through its builder with the metadata added.
                    // iterator.set replaces it in place, so the order, the id and the context are
                    // kept.
                    val result = record.event.toBuilder()
                    val eventId = record.id
                    for (item in metadataByEvent[eventId]!!) {
                        result.addMetadata(item.name, item.value)
                    }
                    iterator.set(EventRecord(eventId, record.context, result.build()))
                }
                results
            }
        }
    }
