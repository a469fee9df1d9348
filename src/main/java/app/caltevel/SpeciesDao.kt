/*
 * Serves three roles through four untyped slots: a Room DAO for the species table, the binding of
 * the list screen, and the binding of the recording fragment. Each constructor fills the slots for
 * one role, and the typed accessors cast them, so only the accessors of the role that was built
 * can succeed. The recording constructor also sets the lateinit views, which stay unset in the
 * other two roles. DAO writes run one adapter call inside runInTransaction, and observeSpecies
 * returns a Flow that requeries whenever the species table changes.
 */
package app.caltevel

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.viewbinding.ViewBindings
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.db.AppDb
import com.valtator.voicecaliper.internal.db.CustomSpecies
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class SpeciesDao {
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField var third: Any? = null
    /**
     * `third` and `fourth` default to null but are assigned by every constructor.
     */
    @JvmField var fourth: Any? = null

    /**
     * inflate passes the add button as `title` and the empty-text view as `content`, which matches
     * the `button` and `schemeExplanation` accessors.
     */
    constructor(layout: ConstraintLayout, title: TextView, content: View, list: View) {
        first = layout
        second = title
        third = content
        fourth = list
    }

    constructor(db: AppDb) {
        first = db
        // Insert uses the variant 1 ABORT statement, so an id that already exists fails with a
        // constraint error instead of replacing the row.
        second = EntityInsertAdapter(db, 1)
        EntityInsertAdapter(db)
        // `third` is used by delete and `fourth` by update.
        third = DeleteUpdateAdapter(db, 2)
        fourth = DeleteUpdateAdapter(db, 3)
        // This adapter is constructed without being kept.
        DeleteSqlAdapter(db, 0)
    }

    /**
     * Recording role: the two EditTexts and two spinners go into the slots, and the other seven
     * views go into the lateinit fields.
     */
    constructor(
        imageView: ImageView, button: Button, nameInput: EditText, nameLabel: TextView, valueInput: EditText,
        firstLabel: TextView, secondLabel: TextView, firstSpinner: AppCompatSpinner, secondSpinner: AppCompatSpinner,
        confirmButton: Button, footerLabel: TextView
    ) {
        first = nameInput
        second = valueInput
        third = firstSpinner
        fourth = secondSpinner
        // The lateinit fields are assigned only here. Reading them under the other constructors
        // throws UninitializedPropertyAccessException.
        woodTooltip = imageView
        flatTooltip = button
        logLengthPrefix = nameLabel
        trunk = firstLabel
        valueLabel = secondLabel
        nextAction = confirmButton
        recordLabel = footerLabel
    }

    // fragment_recording (WoodDetailFragment): the slots hold the length and diameter fields and the
    // species and quality spinners, also read as holder, owner, callback and cache.
    lateinit var woodTooltip: ImageView
    lateinit var flatTooltip: Button
    lateinit var logLengthPrefix: TextView
    lateinit var trunk: TextView
    lateinit var valueLabel: TextView
    lateinit var nextAction: Button
    lateinit var recordLabel: TextView
    val fieldLength: EditText get() = first as EditText
    val fieldDiameter: EditText get() = second as EditText
    val menus: AppCompatSpinner get() = third as AppCompatSpinner
    val items: AppCompatSpinner get() = fourth as AppCompatSpinner
    /**
     * These accessors return the raw slots uncast, so they are usable in any role.
     */
    val holder get() = first
    val owner get() = second
    val callback get() = third
    val cache get() = fourth

    // The list screen of QualitiesActivity and SpeciesActivity (activity_list).
    val root: ConstraintLayout get() = first as ConstraintLayout
    val button: Button get() = second as Button
    val schemeExplanation: TextView get() = third as TextView
    val list: RecyclerView get() = fourth as RecyclerView

    fun observeSpecies(): Flow<List<CustomSpecies>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM species", 0)
        val tables = arrayOf("species")
        // The query is handed to CursorTask together with this DAO and the code 1.
        val callable = CursorTask(this, query, 1)
        return CoroutinesRoom.createFlow(first as AppDb, false, tables, callable) as Flow<List<CustomSpecies>>
    }

    fun insert(species: CustomSpecies): Long =
        (first as AppDb).runInTransaction(Callable { (second as EntityInsertAdapter).insertAndReturnId(species) })

    fun delete(species: CustomSpecies): Int =
        (first as AppDb).runInTransaction(Callable { (third as DeleteUpdateAdapter).handle(species) })

    fun update(species: CustomSpecies): Int =
        (first as AppDb).runInTransaction(Callable { (fourth as DeleteUpdateAdapter).handle(species) })

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SpeciesDao {
            // Inflated with no parent and without attaching, so the caller must add the root view
            // itself.
            val view = inflater.inflate(R.layout.activity_list, null, false)
            var id = R.id.add_button
            val button = ViewBindings.findChildViewById<View>(view, id) as Button?
                ?: return throwMissing(view, id)
            id = R.id.list_header
            // The header is only checked for presence and is not kept in any slot.
            ViewBindings.findChildViewById<View>(view, id)
                ?: return throwMissing(view, id)
            id = R.id.empty_text
            val title = ViewBindings.findChildViewById<View>(view, id) as TextView?
                ?: return throwMissing(view, id)
            id = R.id.items_list
            val list = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                ?: return throwMissing(view, id)
            return SpeciesDao(view as ConstraintLayout, button, title, list)
        }

        @JvmStatic
        fun bind(view: View) = SpeciesDao(
            view.findViewById(R.id.woodTooltip), view.findViewById(R.id.flatTooltip), view.findViewById(R.id.fieldLength),
            view.findViewById(R.id.logLengthPrefix), view.findViewById(R.id.fieldDiameter), view.findViewById(R.id.trunk),
            view.findViewById(R.id.valueLabel), view.findViewById(R.id.menus), view.findViewById(R.id.items),
            view.findViewById(R.id.nextAction), view.findViewById(R.id.recordLabel),
        )

        // Always throws. The return type only lets it appear after `return` in the elvis chains.
        private fun throwMissing(view: View, id: Int): SpeciesDao {
            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $name")
        }
    }
}
