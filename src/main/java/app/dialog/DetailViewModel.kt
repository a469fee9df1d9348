package app.dialog

import androidx.lifecycle.ViewModel
import app.core.ContextProvider
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.WoodDao
import com.valtator.voicecaliper.internal.AppType

/**
 * Holds the app type, context provider, detail binding and the two DAOs for the stack detail
 * dialog.
 */
class DetailViewModel(
    val appType: AppType,
    val contextProvider: ContextProvider,
    val detailBinding: StackDaoImpl,
    val stackDao: StandingWoodDao,
    val unitDao: WoodDao
) : ViewModel()
