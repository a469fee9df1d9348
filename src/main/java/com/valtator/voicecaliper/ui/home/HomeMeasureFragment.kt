package com.valtator.voicecaliper.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.account.UserRepository
import app.home.measure.HistoryAdapter
import app.model.Measure
import app.model.MeasureRepository
import app.model.StackMeasure
import binding.HomeMeasureBinding
import com.valtator.voicecaliper.internal.AppType
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.launch
import records.storeRecord

@AndroidEntryPoint
class HomeMeasureFragment : Fragment() {

    @Inject
    lateinit var audioHelper: UserRepository

    @Inject
    lateinit var localStore: MeasureRepository

    @Inject
    lateinit var appType: AppType

    /**
     * Stores the id with the current epoch second; a stack record is only written when the app
     * type is lying and the stack box is checked, otherwise a plain measure is written.
     */
    fun saveRecord(id: String, isStack: Boolean) {
        val time = ZonedDateTime.now().toEpochSecond()
        if (appType.isLying && isStack)
            storeRecord(requireContext(), StackMeasure(id, time))
        else storeRecord(requireContext(), Measure(id, time))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val home = HomeMeasureBinding.inflate(inflater, container, false).also { home ->
            val adapter = HistoryAdapter { label -> saveRecord(label, home.stack.isChecked) }
            lifecycleScope.launch {
                localStore.label.list
                    .flowWithLifecycle(lifecycle)
                    .collect { labels ->
                        home.results.text = labels.joinToString { it.label }
                    }
            }
            // The speak button is enabled only after the registration check grants access; an
            // error leaves its state unchanged and shows the message, or an empty toast if the
            // message is null.
            lifecycleScope.launch {
                audioHelper.checkRegistration(
                    onGranted = { home.speak.isEnabled = true },
                    onDenied = { home.speak.isEnabled = false },
                    onError = {
                        Toast.makeText(
                            requireContext(),
                            it.message.orEmpty(),
                            Toast.LENGTH_LONG
                        ).show()
                    })
            }
            // Each emission replaces the whole list, with each item's index passed to toUiEntity,
            // then scrolls to the top so the first item of the new list is in view.
            lifecycleScope.launch {
                localStore.record.list
                    .flowWithLifecycle(lifecycle)
                    .collect { units ->
                        adapter.submitList(units.mapIndexed { idx, u -> u.toUiEntity(idx) })
                        home.cache.scrollToPosition(0)
                    }
            }
            lifecycleScope.launch {
                audioHelper.measureFlow
                    .flowWithLifecycle(lifecycle)
                    .collect { units -> home.log.text = units.toString() }
            }

            home.cache.adapter = adapter

            home.action.setOnClickListener {
                saveRecord(home.speak.text.toString(), home.stack.isChecked)
            }

            home.type.isVisible = appType.isLying
            if (appType.isLying) {
                // This collection has no lifecycle gate, so it keeps setting the stack box until
                // the fragment is destroyed; the radio group is cleared on completion only while
                // the fragment is still added.
                lifecycleScope.launch {
                    audioHelper.stackSelected.collect { home.stack.isChecked = it }
                }.invokeOnCompletion { if (isAdded) home.type.clearCheck() }
            }
        }
        // Every collector above is tied to the fragment's lifecycleScope rather than the view
        // lifecycle, so collections outlive a recreated view until the fragment itself is
        // destroyed.
        return home.root
    }

}
