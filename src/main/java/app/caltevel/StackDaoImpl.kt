package app.caltevel

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import com.valtator.voicecaliper.internal.db.AppDb
import com.valtator.voicecaliper.internal.db.WoodStack
import kotlinx.coroutines.flow.Flow

/**
 * Holds one of two unrelated field layouts, chosen by the constructor used; each method reads
 * the fields in the layout its own constructor set, so a call on an instance built another way
 * fails its casts.
 */
@Suppress("UNCHECKED_CAST")
class StackDaoImpl {

    @JvmField
    val source: Any?

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    var cached: Any? = null

    // The names the stack save job reads for the database layout.
    val db: AppDb get() = source as AppDb

    val insertAdapter: EntityInsertAdapter get() = first as EntityInsertAdapter

    // The names the stack detail dialog (layout_stack_details) reads for the view layout: the height,
    // length and width fields and the species and quality spinners.
    val callback get() = source
    val owner get() = first
    val widthInput get() = cached
    val qualitySpinner get() = second
    val speciesSpinner get() = third
    val cache get() = third
    val handler get() = second

    fun deleteByMeasureId(measurementId: String) {
        val database = source as AppDb
        // Checked before any statement is acquired, so a main-thread call throws without taking a
        // statement that would need releasing.
        database.assertNotMainThread()
        val statementHolder = cached as SharedSQLiteStatement
        val statement = statementHolder.acquire()
        statement.bindString(1, measurementId)
        // Release sits in the outer finally so the statement returns to its holder even when the
        // update or the transaction throws.
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                // Without this mark, endTransaction rolls the delete back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            statementHolder.release(statement)
        }
    }

    fun delete(id: Long) = WoodDao.execute(source as AppDb, third as SharedSQLiteStatement, id)

    fun update(stack: WoodStack) {
        (source as AppDb).runInTransaction { (second as DeleteUpdateAdapter).handle(stack) }
    }

    // The distinct measure ids of one user's stacks.
    fun getMeasureIds(userId: String): Flow<List<String>> {
        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT measureId FROM stack WHERE userId = ?", 1)
        query.bindString(1, userId)
        return CoroutinesRoom.createFlow(source as AppDb, false, arrayOf("stack"), StackQuery(this, query, 1)) as Flow<List<String>>
    }

    fun findByMeasureAndUser(measureId: String, userId: String): Flow<List<WoodStack>> {
        // Two bind slots are acquired to match the two placeholders; they are filled by index
        // starting at 1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stack WHERE measureId = ? AND userId = ?", 2)
        query.bindString(1, measureId)
        query.bindString(2, userId)
        // The observer reruns the query only when the stack table changes, so a join on another
        // table needs that table named here too.
        val tables = arrayOf("stack")
        val callable = StackQuery(this, query, 0)
        return CoroutinesRoom.createFlow(source as AppDb, false, tables, callable) as Flow<List<WoodStack>>
    }

    constructor(database: AppDb) {
        source = database
        first = EntityInsertAdapter(database, 4)
        // This adapter is built but not kept.
        DeleteUpdateAdapter(database, 6)
        second = DeleteUpdateAdapter(database, 7)
        third = DeleteSqlAdapter(database, 3)
        // In the database layout, cached holds the delete-by-measure statement.
        cached = DeleteSqlAdapter(database, 4)
    }

    constructor(
        imageView: ImageView, button: Button, firstInput: EditText, firstLabel: TextView,
        secondInput: EditText, secondLabel: TextView, firstSpinner: AppCompatSpinner,
        secondSpinner: AppCompatSpinner, secondButton: Button, thirdInput: EditText,
        thirdLabel: TextView, fourthLabel: TextView,
    ) {
        // Only three inputs and two spinners are kept; the other views passed in are not stored.
        source = firstInput
        first = secondInput
        second = firstSpinner
        third = secondSpinner
        cached = thirdInput
    }
}
