/*
 * Holds either a Room DAO for the quality_class table or the views of a name-entry dialog,
 * depending on which constructor built it. The four untyped slots mean database, insert adapter,
 * delete adapter and update adapter in one case, and label, close icon, input and OK button in the
 * other. Each typed accessor casts its slot, so only the accessors that match the constructor used
 * can succeed; the others throw ClassCastException. The write methods each run one adapter call
 * inside runInTransaction, and observeQualityClasses returns a Flow that reruns its query when the
 * table changes.
 */
package app.caltevel

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.db.AppDb
import com.valtator.voicecaliper.internal.db.QualityClass
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class QualityClassDao {
    /**
     * Slots are reassigned by each constructor. `second` is a val, so after construction it can
     * only be read.
     */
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

    /**
     * Database role: insert uses the variant 0 ABORT insert, delete uses `third` and update uses
     * `fourth`.
     */
    constructor(db: AppDb) {
        first = db
        second = EntityInsertAdapter(db, 0)
        third = DeleteUpdateAdapter(db, 0)
        fourth = DeleteUpdateAdapter(db, 1)
    }

    // The add dialogs (install_header): label, close icon, name field and OK button, each read
    // under two names.
    val recordLabel: TextView get() = first as TextView
    /**
     * These accessors return the raw slot without casting, so they work in either role.
     */
    val holder get() = second
    /**
     * Under the database constructor `second` holds an EntityInsertAdapter, so this cast throws.
     */
    val actionClose: ImageView get() = second as ImageView
    val cache get() = third
    val callback get() = fourth
    val actionOk: Button get() = fourth as Button

    fun observeQualityClasses(): Flow<List<QualityClass>> {
        // No bind arguments, so the query is acquired with 0.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM quality_class", 0)
        val tables = arrayOf("quality_class")
        val callable = CursorTask(this, query, 0)
        // Room reruns the callable whenever `quality_class` changes and emits the new result. The
        // `false` means it is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(first as AppDb, false, tables, callable) as Flow<List<QualityClass>>
    }

    /**
     * Returns the id produced by insertAndReturnId, inside a transaction on the database in
     * `first`.
     */
    fun insert(quality: QualityClass): Long =
        (first as AppDb).runInTransaction(Callable { (second as EntityInsertAdapter).insertAndReturnId(quality) })

    /**
     * Returns the Int produced by the delete adapter's handle call, run in a transaction.
     */
    fun delete(quality: QualityClass): Int =
        (first as AppDb).runInTransaction(Callable { (third as DeleteUpdateAdapter).handle(quality) })

    fun update(quality: QualityClass): Int =
        (first as AppDb).runInTransaction(Callable { (fourth as DeleteUpdateAdapter).handle(quality) })

    companion object {
        @JvmStatic
        fun bind(view: View): QualityClassDao {
            // The root must be a ConstraintLayout; otherwise this cast throws before any lookup.
            view as ConstraintLayout
            // `id` is reassigned before each lookup, so throwMissing names the view that was not
            // found.
            var id = R.id.name_entry_title
            // A missing child gives null and takes the elvis branch. A child of another type
            // throws ClassCastException instead.
            val label = ViewBindings.findChildViewById<View>(view, id) as TextView?
                ?: return throwMissing(view, id)
            id = R.id.name_entry_close
            val icon = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                ?: return throwMissing(view, id)
            id = R.id.name_entry_input
            val input = ViewBindings.findChildViewById<View>(view, id) as TextInputEditText?
                ?: return throwMissing(view, id)
            id = R.id.name_entry_ok
            val button = ViewBindings.findChildViewById<View>(view, id) as Button?
                ?: return throwMissing(view, id)
            // Slot order is label, icon, input, button, so the input is read through `cache` and
            // the button through `actionOk`.
            return QualityClassDao(label, icon, input, button)
        }

        // Declared to return QualityClassDao so it can follow `return` in the elvis chains, but it
        // always throws.
        private fun throwMissing(view: View, id: Int): QualityClassDao {
            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $name")
        }
    }
}
