package com.valtator.voicecaliper.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.account.UserRepository
import app.databinding.FragmentHomeMeasureBinding
import app.di.AppContainer
import app.di.EntryPointFragment
import app.di.SubcomponentImpl
import app.dialog.ActionClickListener
import app.home.measure.HistoryAdapter
import app.home.measure.RecentNamesLauncher
import app.home.measure.LyingWoodSelectionHandler
import app.home.measure.AppTypeLabelLauncher
import app.home.measure.MeasureLabelLauncher
import app.home.measure.MoreSwitchListener
import app.home.measure.MeasureNameSaveTask
import app.home.measure.RegistrationFlowLauncher
import app.model.Measure
import app.model.SettingsStore
import app.model.StackMeasure
import app.navigation.Navigator
import app.wood.db.MeasureActionHandler
import com.valtator.voicecaliper.internal.AppType
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeMeasureFragment : EntryPointFragment() {

    @Inject
    lateinit var registrationManager: UserRepository

    @Inject
    lateinit var localStore: SettingsStore

    @Inject
    lateinit var appType: AppType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = (generatedComponent() as SubcomponentImpl).parent
        registrationManager = parent.userRepository.get() as UserRepository
        localStore = parent.localStore.get() as SettingsStore
        appType = AppContainer.getAppType(parent)
    }

    /**
     * Opens the measuring screen for the id with the current epoch second; the stack screen only
     * when the app type is lying and the stack box is checked, otherwise the log/tree screen.
     */
    fun openMeasure(id: String, isStack: Boolean) {
        val time = ZonedDateTime.now().toEpochSecond()
        if (appType.isLying && isStack)
            Navigator.navigate(requireContext(), StackMeasure(id, time))
        else Navigator.navigate(requireContext(), Measure(id, time))
    }

    /** Puts the name first among the recent measure names. */
    suspend fun saveMeasureName(note: String) = MeasureNameSaveTask(this, note).save()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val home = FragmentHomeMeasureBinding.inflate(inflater, container, false).also { home ->
            val adapter = HistoryAdapter(MeasureActionHandler(this))
            // The name field starts with the latest recent name; the recent names, the app-type
            // label and the lock overlay follow the stored state while the fragment is started.
            viewLifecycleOwner.lifecycleScope.launch {
                MeasureLabelLauncher(this@HomeMeasureFragment, home, this@HomeMeasureFragment).launch()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                RecentNamesLauncher(this@HomeMeasureFragment, home, this@HomeMeasureFragment, adapter).launch()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                AppTypeLabelLauncher(this@HomeMeasureFragment, home, this@HomeMeasureFragment).launch()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                RegistrationFlowLauncher(this@HomeMeasureFragment, home, this@HomeMeasureFragment).launch()
            }

            home.lastMeasuresRv.adapter = adapter

            home.startMeasureBtn.setOnClickListener(ActionClickListener(7, home, this))

            home.woodTypeRg.isVisible = appType.isLying
            if (appType.isLying) {
                // The stored type is checked first, so only the user's later choices are stored.
                viewLifecycleOwner.lifecycleScope.launch {
                    LyingWoodSelectionHandler(home, this@HomeMeasureFragment).handle()
                    home.secondWoodTypeRb.setOnCheckedChangeListener(MoreSwitchListener(this@HomeMeasureFragment, 2))
                }
            }
        }
        // Every collector above runs in the view's lifecycleScope, so it ends with the view it
        // writes to.
        return home.root
    }

}
