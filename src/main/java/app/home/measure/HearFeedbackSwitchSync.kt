/*
 * Loads one stored flag from the settings DataStore onto the woodUpdateAdapter switch.
 */
package app.home.measure

import androidx.appcompat.widget.SwitchCompat
import app.model.IndexedFlowMapper
import app.caltevel.WoodDao
import com.valtator.voicecaliper.ui.home.MoreFragment
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.timeout

internal suspend fun syncHearFeedbackSwitch(fragment: MoreFragment, binding: WoodDao) {
    val store = fragment.localStore
    val switchTwoValue = store.getDataStore(store.context).data
    val mappedValue = IndexedFlowMapper(switchTwoValue, store, 7)
    val timeoutValue = mappedValue.timeout(1000.milliseconds)
    // If nothing arrives within 1000 ms, timeout throws instead of yielding null.
    val value = timeoutValue.firstOrNull()

    val switchTwo = binding.woodUpdateAdapter as SwitchCompat
    // Detaching first stops the isChecked write from triggering the listener.
    switchTwo.setOnCheckedChangeListener(null)
    // A null value leaves the switch checked.
    switchTwo.isChecked = value as Boolean? ?: true
    switchTwo.setOnCheckedChangeListener(MoreSwitchListener(fragment, 0))
}
