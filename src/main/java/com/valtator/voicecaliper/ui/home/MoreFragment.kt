/*
 * Builds the account and settings tab by inflating fragment_more and giving eight entry buttons a
 * MoreClickListener whose action is the button's list index. It also shows a fixed version label.
 * onAttach takes the SettingsStore from the parent component before any view exists. Three
 * coroutines then keep the status line, the account buttons and two switches in step with stored
 * state.
 */
package com.valtator.voicecaliper.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.di.EntryPointFragment
import app.di.SubcomponentImpl
import app.home.measure.MoreClickListener
import app.home.measure.MoreViewModel
import app.home.measure.collectMoreStateWhenResumed
import app.home.measure.syncUseAssistantWhenStarted
import app.home.measure.syncHearFeedbackWhenStarted
import app.model.SettingsStore
import app.caltevel.WoodDao
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MoreFragment : EntryPointFragment() {

    @Inject lateinit var localStore: SettingsStore
    /**
     * viewModels returns a Lazy, so this field holds the delegate itself, and the MoreViewModel is
     * reached through viewModel.value.
     */
    val viewModel = viewModels<MoreViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if generatedComponent() is not a SubcomponentImpl.
        localStore = (generatedComponent() as SubcomponentImpl).parent.localStore.get() as SettingsStore
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside apply, this is the bound result, and it is passed as this@apply to the three
        // collectors below so they write to the same views.
        WoodDao.bind(view).apply {
            // The entries in the order of MoreClickListener's actions.
            listOf(
                R.id.logout_btn, R.id.subscribe_btn, R.id.mail_btn, R.id.privacy_btn,
                R.id.tts_btn, R.id.help_btn, R.id.settings_btn, R.id.about_btn
            ).forEachIndexed { action, id ->
                view.findViewById<View>(id).setOnClickListener(MoreClickListener(this@MoreFragment, action))
            }
            view.findViewById<TextView>(R.id.version_tv).setText("v1.0_29")

            // The status line and the account buttons follow the account state while resumed;
            // each switch shows its stored setting whenever the tab is started.
            lifecycleScope.launch { collectMoreStateWhenResumed(viewLifecycleOwner, this@MoreFragment, this@apply) }
            // These launch in the fragment's lifecycleScope rather than the view's, and each is
            // also handed viewLifecycleOwner.
            lifecycleScope.launch { syncUseAssistantWhenStarted(viewLifecycleOwner, this@MoreFragment, this@apply) }
            lifecycleScope.launch { syncHearFeedbackWhenStarted(viewLifecycleOwner, this@MoreFragment, this@apply) }
        }

    }
}
