/*
 * Reruns syncUseAssistantSwitch each time the owner reaches STARTED, cancelling it when the
 * lifecycle drops below STARTED, until the owner is destroyed.
 */
package app.home.measure

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.caltevel.WoodDao
import com.valtator.voicecaliper.ui.home.MoreFragment

internal suspend fun syncUseAssistantWhenStarted(owner: LifecycleOwner, fragment: MoreFragment, binding: WoodDao) {
    owner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
        syncUseAssistantSwitch(fragment, binding)
    }
}
