package app.caltevel

import app.account.UserRepository
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import channels.DefaultComparison
import channels.DefaultSelector
import channels.FlowOperator
import channels.SourceFlow
import collections.IndexedStore
import collections.KeyedArray
import com.valtator.voicecaliper.internal.db.AppDb
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import database.RoomTables
import database.SqlQuery
import emoji.EmojiEntry
import emoji.MetadataNode
import emojimeta.MetadataList
import app.wood.db.DelegateHolder
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import logging.AppLog
import store.InitDataBlock
import store.StoreImpl
import store.StoreState
import util.Checks
import views.ViewFinder

/**
 * The four untyped slots mean different things per constructor, so every method must be called
 * only on an instance built by the matching constructor.
 */
@Suppress("UNCHECKED_CAST")
class MeasureBinding : ValueEventListener {
    @JvmField var first: Any?
    @JvmField val second: Any?
    @JvmField var third: Any?
    @JvmField var fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(mode: Int) {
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

    /**
     * Slot layout here: the database, the quality_class insert adapter, then two change adapters.
     */
    constructor(db: AppDb) {
        first = db
        second = EntityInsertAdapter(db, 0)
        third = EntityChangeAdapter(db, 0)
        fourth = EntityChangeAdapter(db, 1)
    }

    // Reads the codepoints from the flatbuffer metadata and indexes every entry.
    constructor(typeface: Typeface, metadataList: MetadataList) {
        fourth = typeface
        first = metadataList
        third = MetadataNode(1024)
        // Slot 6 of the metadata table holds the entry vector; an offset of 0 means the field is
        // absent and the size is taken as 0.
        val listOffset = metadataList.offset(6)
        val size: Int
        if (listOffset != 0) {
            val start = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(start) + start
            size = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            size = 0
        }
        // Two chars per entry, so any codepoint, including one needing a surrogate pair, fits at
        // index * 2.
        second = CharArray(size * 2)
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
            // Each entry must have at least one codepoint, since its last index is passed to the
            // trie as the end of the range.
            Checks.checkArgument(entry.codepointsLength() > 0, "invalid metadata codepoint length")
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
     * Slot layout here: a mutex, a completion signal, a snapshot copy of the task list, and the
     * store.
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
        // With no tasks the state is read directly; otherwise reading goes through the coordinator
        // lock with an init block.
        if (tasks == null || tasks.isEmpty()) {
            state = store.readState(false)
        } else {
            state = store.coordinator().lock(InitDataBlock(store, this, null)) as StoreState
        }
        (fourth as StoreImpl).cache.update(state)
    }

    fun getAllQualityClasses(): DelegateHolder {
        val query = SqlQuery.acquire(0, "SELECT * FROM quality_class")
        val tables = arrayOf("quality_class")
        val callable = QueryCallable(this, query, 0)
        return RoomTables.createFlow(first as AppDb, tables, callable)
    }

    // Runs the initialization once; callers arriving after completion return at once.
    suspend fun runIfNeeded() {
        // Fast path without taking the lock once initialization has finished.
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        val lock = first as Mutex
        lock.lock()
        try {
            // Checked again under the lock so a caller that waited does not run initialize a
            // second time.
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            // If initialize throws, the deferred stays incomplete and a later call will try again.
            initialize()
            (second as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            lock.unlock()
        }
    }

    /**
     * A cancelled read resumes the waiting coroutine with false.
     */
    override fun onCancelled(error: DatabaseError) {
        val tree = AppLog.tree
        error.message
        tree.log()
        (fourth as Continuation<Boolean>).resume(false)
    }

    /**
     * Slots here: the local session key, the user repository, the user id, and the continuation to
     * resume.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        val value = snapshot.getValue(String::class.java)
        val sessionKey = first as String?
        val otherSession = value != null && !value.isBlank() && value != sessionKey
        val repository = second as UserRepository
        repository.state.update {
            it.copy(sessionTaken = otherSession, sessionActive = !(value == null || value.isBlank()))
        }
        // When no key is stored, this session claims it by writing its own key.
        if (value == null) {
            val userId = third as String
            repository.usersRef.child(userId).child("CurrentSessionKey").setValue(sessionKey)
        }
        (fourth as Continuation<Boolean>).resume(value == sessionKey)
    }

    companion object {
        @JvmStatic
        fun bind(view: View): MeasureBinding {
            view as ConstraintLayout
            var id = 2131230893
            val label = ViewFinder.findChildViewById(view, id) as TextView?
                ?: return throwMissing(view, id)
            id = 2131230976
            val icon = ViewFinder.findChildViewById(view, id) as ImageView?
                ?: return throwMissing(view, id)
            id = 2131231092
            val input = ViewFinder.findChildViewById(view, id) as TextInputEditText?
                ?: return throwMissing(view, id)
            id = 2131231190
            val button = ViewFinder.findChildViewById(view, id) as Button?
                ?: return throwMissing(view, id)
            return MeasureBinding(label, icon, input, button)
        }

        /**
         * Declared to return the binding type so it can be used with return in the elvis chains,
         * but it always throws.
         */
        private fun throwMissing(view: View, id: Int): MeasureBinding {
            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $name")
        }
    }
}
