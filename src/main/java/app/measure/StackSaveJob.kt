/*
 * Saves a measured wood stack for the current user unless a stack with the same measure and stack
 * ids already exists. It looks the stack up with one Room query and counts the user's stacks with
 * a second. It then converts the dimensions to metres. Finally it raises a remeasure event,
 * inserts the stack inside a transaction and moves the model to the next stack id, or emits an
 * upgrade-required event. Each query object is released in a finally block, so a read that throws
 * still returns it to Room.
 */
package app.measure

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.db.WoodStack
import kotlinx.coroutines.flow.update

suspend fun saveStack(
    viewModel: MeasureStackViewModel,
    measureId: String,
    stackId: String,
    length: Double,
    height: Double,
    width: Double,
    species: String,
    timestamp: Long,
    quality: String
) {
    val userId = viewModel.registrationManager.getCurrentUserId()
    val repository = viewModel.repository
    // Placeholders are bound by 1-based index in the order measure id, stack id, user id. LIMIT 1
    // means at most one row is read.
    val rawQuery = RoomSQLiteQuery.acquire("SELECT * FROM stack WHERE measureId = ? AND stackId = ? AND userId = ? LIMIT 1", 3)
    if (measureId == null) {
        rawQuery.bindNull(1)
    } else {
        rawQuery.bindString(1, measureId)
    }
    if (stackId == null) {
        rawQuery.bindNull(2)
    } else {
        rawQuery.bindString(2, stackId)
    }
    rawQuery.bindString(3, userId)
    val db = repository.db
    db.assertNotSuspendingTransaction()
    val _cursor = query(db, rawQuery, false, null)
    val item: WoodStack? = try {
        val stackIdIdx = getColumnIndexOrThrow(_cursor, "stackId")
        val lengthIdx = getColumnIndexOrThrow(_cursor, "length")
        val heightIdx = getColumnIndexOrThrow(_cursor, "height")
        val widthIdx = getColumnIndexOrThrow(_cursor, "width")
        val speciesIdx = getColumnIndexOrThrow(_cursor, "species")
        val timestampIdx = getColumnIndexOrThrow(_cursor, "measureTimestampSec")
        val measureIdIdx = getColumnIndexOrThrow(_cursor, "measureId")
        val userIdIdx = getColumnIndexOrThrow(_cursor, "userId")
        val qualityIdx = getColumnIndexOrThrow(_cursor, "quality")
        val idIdx = getColumnIndexOrThrow(_cursor, "id")
        // With no matching row, moveToFirst is false and item becomes null, which leads to the
        // insert path below.
        if (_cursor.moveToFirst()) {
            var stackId: String?
            if (_cursor.isNull(stackIdIdx)) {
                stackId = null
            } else {
                stackId = _cursor.getString(stackIdIdx)
            }
            val length: Double = _cursor.getDouble(lengthIdx)
            val height: Double = _cursor.getDouble(heightIdx)
            val width: Double = _cursor.getDouble(widthIdx)
            val species: String?
            if (_cursor.isNull(speciesIdx)) {
                species = null
            } else {
                species = _cursor.getString(speciesIdx)
            }
            val measureTimestampSec: Long = _cursor.getLong(timestampIdx)
            val measureId: String?
            if (_cursor.isNull(measureIdIdx)) {
                measureId = null
            } else {
                measureId = _cursor.getString(measureIdIdx)
            }
            val userId: String?
            if (_cursor.isNull(userIdIdx)) {
                userId = null
            } else {
                userId = _cursor.getString(userIdIdx)
            }
            val quality: String?
            if (_cursor.isNull(qualityIdx)) {
                quality = null
            } else {
                quality = _cursor.getString(qualityIdx)
            }
            val id: Long = _cursor.getLong(idIdx)
            // Only whether item is null is used later. A matching row with a null text column
            // throws NullPointerException here.
            WoodStack(stackId!!, length, height, width, species!!, measureTimestampSec, measureId!!, userId!!, quality!!, id)
        } else {
            null
        }
    } finally {
        _cursor.close()
        rawQuery.release()
    }

    // Binding 0 for the timestamp counts only the user's stacks whose timestamp is positive.
    val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM stack WHERE userId = ? AND measureTimestampSec > ?", 2)
    countQuery.bindString(1, userId)
    countQuery.bindLong(2, 0L)
    db.assertNotSuspendingTransaction()
    val countCursor = query(db, countQuery, false, null)
    val stackCount: Int = try {
        // An empty cursor yields a count of 0.
        if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
    } finally {
        countCursor.close()
        countQuery.release()
    }

    // Non-SI input is given in feet and stored in metres
    val unitType = viewModel.unitType
    var lengthSi = length
    if (unitType != UnitType.SI) {
        // For example, 10 ft becomes about 3.048 m. The factor is a float widened to double, and
        // SI values pass through unchanged.
        lengthSi *= 0.3048f.toDouble()
    }
    var heightSi = height
    if (unitType != UnitType.SI) {
        heightSi *= 0.3048f.toDouble()
    }
    var widthSi = width
    if (unitType != UnitType.SI) {
        widthSi *= 0.3048f.toDouble()
    }

    // An existing stack is never overwritten. Only Remeasured is raised, and neither the count nor
    // the converted dimensions are used.
    if (item != null) {
        viewModel.handleEvent(MeasureOption.Remeasured)
    } else {
        val registration = viewModel.registrationManager
        // && binds tighter than ||, so a logged-in user with an active subscription can always
        // insert. Anyone else can insert only while stackCount is at most 20: a count of 20 allows
        // the insert, and 21 leads to UpgradeRequired.
        if (registration.isLoggedIn() && registration.state.value.hasActiveSubscription || stackCount <= 20) {
            val stack = WoodStack(stackId, lengthSi, heightSi, widthSi, species, timestamp, measureId, userId, quality, 0L)
            db.assertNotSuspendingTransaction()
            // setTransactionSuccessful runs only after the insert returns, so an insert that
            // throws ends the transaction without committing.
            db.beginTransaction()
            val id: Long = try {
                val newId = repository.insertAdapter.insertAndReturnId(stack)
                db.setTransactionSuccessful()
                newId
            } finally {
                db.endTransaction()
            }
            // The new row id and the stack id become the model's current entry before WoodAdded is
            // handled.
            viewModel.currentId = id
            viewModel.currentWoodId = stackId
            // A numeric id advances by one, so "7" becomes "8". A non-numeric id such as "A" gives
            // "0".
            val nextStackId = runCatching { (java.lang.Long.parseLong(stackId) + 1L).toString() }.getOrDefault("0")
            viewModel.handleEvent(WoodAdded(stackId, species, "", nextStackId))
            // Resets the active field so the next stack is entered starting from its length.
            viewModel.activeField.update { MeasureType.LENGTH }
        } else {
            // Reached only when the stack is new and the subscription and count check fails, so
            // nothing is written to the database.
            viewModel.events.emit(MeasureOption.UpgradeRequired)
        }
    }
}
