/*
 * Collects the view model state only while the owner is at least RESUMED, restarting collection on
 * each resume until destruction.
 */
package app.home.measure

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.caltevel.WoodDao
import com.valtator.voicecaliper.ui.home.MoreFragment

internal suspend fun collectMoreStateWhenResumed(owner: LifecycleOwner, fragment: MoreFragment, binding: WoodDao) {
    owner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.RESUMED) {
        collectMoreState(fragment, binding)
    }
}
