/*
 * Stores one measured wood for the current user, choosing the standing or lying DAO by app type.
 * It first looks for a record with the same measure id, wood id and user. If one exists, it only
 * dispatches a remeasure event. Otherwise it converts imperial input to metric and checks the
 * subscription or saved-count limit. It then inserts the row, keeps the new row id and wood id on
 * the view model, and dispatches WoodAdded with a suggested next id.
 */
package app.measure

import app.di.AppConstants
import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStanding

/**
 * For lying wood, height is stored as the length.
 */
suspend fun saveWood(
    this_: MeasureViewModel,
    measureId: String,
    woodId: String,
    height: Double?,
    diameterLength: Double,
    species: String,
    measureTime: Long,
    quality: String
)
{
    var wood: Double? = height
    val currentUserId = this_.registrationManager.getCurrentUserId()
    val isStanding = this_.appType.isStanding

    // The lookup uses measure, wood and user together, so the same wood id under another measure
    // or user counts as new.
    var currentWood: Any? = null
    if (isStanding) {
        currentWood = this_.standingDao.getStanding(measureId, woodId, currentUserId)
    } else {
        currentWood = this_.lyingDao.getLying(measureId, woodId, currentUserId)
    }
    val existingWood: Any? = currentWood

    // The count is read before the insert, so a count of 19 still lets this wood through, while 20
    // leads to UpgradeRequired.
    val woodCount = if (this_.appType.isStanding) {
        this_.standingDao.getWoodCount(currentUserId, 0L)
    } else {
        this_.lyingDao.getWoodCount(currentUserId, 0L)
    }

    // For example, 10 ft becomes about 3.048 m, and a null height stays null.
    if (this_.unitType == UnitType.SI) {
        wood = height
    } else {
        wood = height?.let { height.times(0.3048f) } // Converts from feet to meters
    }

    // Converts from inches to centimeters
    val diameter: Double = if (this_.unitType == UnitType.SI) diameterLength else 2.54f * diameterLength

    // An existing record is left unchanged, and neither the limit check nor the insert runs.
    if (existingWood != null) {
        var finalExistingWood: MeasureEvent
        
        (MeasureOption.Remeasured.also { finalExistingWood = it })
        this_.dispatchEvent(finalExistingWood)
    }
    else {

        val registrationManager = this_.registrationManager

        // Being logged in and having an active subscription are both needed; otherwise the saved
        // count decides.
        val subscriptionState = registrationManager
            .isLoggedIn() && registrationManager
            .state
            .value
            .hasActiveSubscription

        // Without an active subscription only 20 woods may be saved
        if (subscriptionState || woodCount < 20) {
            if (this_.appType.isStanding) {
                val standing = WoodStanding(
                    woodId = woodId,
                    diameter = diameter,
                    height = wood,
                    species = species,
                    measureTimestampSec = measureTime,
                    measureId = measureId,
                    userId = currentUserId,
                    quality = quality,
                    rowId = 0L
                )

                val result = this_.standingDao.insert(standing)

                // The row id returned by insert is kept for undoing this save.
                this_.currentId = result
            } else {
                val lying = WoodLying(
                    woodId = woodId,
                    diameter = diameter,
                    length = wood,
                    species = species,
                    measureTimestampSec = measureTime,
                    measureId = measureId,
                    userId = currentUserId,
                    quality = quality,
                    rowId = 0L
                )

                val result = this_.lyingDao.insert(lying)

                this_.currentId = result
            }

            this_.currentWoodId = woodId

            val woodIdValue = woodId
            // For example, "41" gives "42", while a non-numeric id such as "A7" falls back to "0".
            val nextWoodId = try {
                val currId = woodIdValue.toLong()
                (currId + 1L).toString()
            } catch (e: Throwable) {
                "0"
            }
            // Uses the diameter as entered, not the converted value; for Polish, 12.7 is truncated
            // to "12", while other languages show "12.7".
            val diameterText = if (AppConstants.language == LanguageModel.PL) {
                diameterLength.toInt().toString()
            } else diameterLength.toString()
            
            val event = WoodAdded(
                woodId = woodId,
                species = species,
                diameter = diameterText,
                nextWoodId = nextWoodId
            )
            this_.dispatchEvent(event)
        } else {
            // Emitted directly to events instead of going through dispatchEvent.
            this_.events.emit(
                MeasureOption.UpgradeRequired
            )
        }
    }
}
