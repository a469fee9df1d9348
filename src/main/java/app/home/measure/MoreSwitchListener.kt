package app.home.measure

import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import com.valtator.voicecaliper.ui.home.MoreFragment
import kotlinx.coroutines.launch

/**
 * Stores a toggled setting: mode 0 the hear-feedback switch, 1 the use-assistant switch (More
 * tab), 2 the stack choice of the Home tab's lying-wood type.
 */
class MoreSwitchListener(private val fragment: Fragment, private val mode: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Saving runs in the fragment's lifecycleScope, so a toggle during teardown may be
        // cancelled before it is stored.
        fragment.lifecycleScope.launch {
            // Modes 0 and 1 need a MoreFragment and any other mode needs a HomeMeasureFragment, or
            // the cast throws.
            when (mode) {
                0 -> saveHearFeedback(fragment as MoreFragment, isChecked)
                1 -> saveUseAssistant(fragment as MoreFragment, isChecked)
                else -> syncLyingWoodType(
                    fragment as HomeMeasureFragment,
                    if (isChecked) LyingWoodType.STACK else LyingWoodType.LOG
                )
            }
        }
    }
}
