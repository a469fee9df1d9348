/*
 * Turns lying and standing database rows into one Wood type, so later code can handle both the
 * same way. Each method copies the shared fields, sets isStanding to match the source and adds the
 * unit type given by the caller.
 */
package app.model

import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStanding

open class WoodMapper {
    /**
     * A lying row's length is copied as is, and isStanding is false.
     */
    fun lyingToWood(wood: WoodLying, unitType: UnitType) =
        wood.let {
            Wood(
                quality = it.quality,
                dbId = it.rowId,
                woodId = it.woodId,
                diameter = it.diameter,
                length = it.length,
                species = it.species,
                measureTimestampSec = it.measureTimestampSec,
                measureId = it.measureId,
                userId = it.userId,
                isStanding = false,
                unitType = unitType
            )
        }

    /**
     * A standing row has no length field, so its height goes into length. Any code reading a Wood
     * with isStanding true must treat length as height.
     */
    fun standingToWood(wood: WoodStanding, unitType: UnitType) =
        wood.let {
            Wood(
                quality = it.quality,
                dbId = it.rowId,
                woodId = it.woodId,
                diameter = it.diameter,
                length = it.height,
                species = it.species,
                measureTimestampSec = it.measureTimestampSec,
                measureId = it.measureId,
                userId = it.userId,
                isStanding = true,
                unitType = unitType
            )
        }
}
