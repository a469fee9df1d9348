/*
 * Turns a database WoodStack row into a Stack. It copies the fields one by one, renames rowId to
 * dbId and adds the unit type given by the caller.
 */
package app.model

import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.db.WoodStack

open class StackMapper {
    fun toStack(stack: WoodStack, unitType: UnitType) =
        stack.let {
            Stack(
                quality = it.quality,
                stackId = it.stackId,
                length = it.length,
                height = it.height,
                width = it.width,
                species = it.species,
                measureTimestampSec = it.measureTimestampSec,
                measureId = it.measureId,
                dbId = it.rowId,
                userId = it.userId,
                unitType = unitType
            )
        }
}
