package com.valtator.voicecaliper.ui.home

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.home.measure.MoreViewModel
import app.model.MeasureRepository
import app.caltevel.WoodDao
import com.valtator.voicecaliper.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MoreFragment : Fragment(R.layout.fragment_more) {

    @Inject lateinit var localStore: MeasureRepository
    private val viewModel: MoreViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WoodDao.bind(view).apply {
            mainSave.setOnClickListener { viewModel.toggleSaveToCloud() }
            mainAuth.setOnClickListener { activity?.run { viewModel.launchAuth(this) } }
            mainExit.setOnClickListener { viewModel.logout() }
            mainSpeakIntro.setOnClickListener { viewModel.readIntro(this@MoreFragment) }
            // The version label is a fixed string, not read from the package info.
            settingName.setText("v1.0_29")
            mainAudioRecord.setOnClickListener { viewModel.launchRecord() }
            mainAudioVip.setOnClickListener { viewModel.launchVip() }
            mainAudioRe.setOnClickListener { viewModel.launchReRecord() }
            mainAddRecord.setOnClickListener { viewModel.launchRegistration(this@MoreFragment) }

            // Each login state maps to a pair: the first value is the VIP button text and the
            // second the email line text. Loading and Error give an empty first value, which
            // blanks the VIP button text.
            lifecycleScope.launch {
                viewModel.loginHintFlow.flowWithLifecycle(lifecycle).map {
                    when (it) {
                        is LoginHintUiData.Loading -> return@map "" to getString(R.string.loading)
                        is LoginHintUiData.Error -> return@map "" to it.units.toString()

                        is LoginHintUiData.Registered -> return@map getString(R.string.logged) to it.detail
                        is LoginHintUiData.UnRegister -> return@map getString(R.string.unLogin) to getString(
                            R.string.click_register
                        )
                    }
                }.collect { (res, comp) ->
                    mainEmail.isVisible = comp.isNotBlank()
                    // The email line is hidden whenever the second value is blank, such as an
                    // empty detail for a registered user.
                    mainEmail.text = SpannableStringBuilder(comp)
                    mainAudioVip.text = res
                }
            }
            // The record button is disabled while the no-record hint is true.
            lifecycleScope.launch {
                viewModel.noRecordHintFlow
                    .flowWithLifecycle(lifecycle)
                    .collect { mainAudioRecord.isEnabled = !it }
            }
            // Only the second value of the emitted pair is shown as the save hint text.
            lifecycleScope.launch {
                viewModel.noSaveHintFlow
                    .flowWithLifecycle(lifecycle)
                    .collect { mainSaveHint.text = it.second }
            }
        }

    }
}
