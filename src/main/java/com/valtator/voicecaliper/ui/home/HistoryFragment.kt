package com.valtator.voicecaliper.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.home.measure.HistoryAdapter
import app.home.measure.MeasureSourceViewModel
import app.caltevel.MeasureBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HistoryFragment : Fragment() {

    private var binding: MeasureBinding? = null
    private val viewModel: MeasureSourceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeasureBinding.inflate(inflater, container, false)
        binding?.toolbarTabs?.isVisible = viewModel.appType.isLying
        if (viewModel.appType.isLying)
            // Tab selection is collected without flowWithLifecycle, so it runs until the fragment
            // is destroyed; on completion the tab listeners are cleared while the binding may
            // still exist.
            lifecycleScope.launch { viewModel.setTabSelect.collect { binding?.toolbarTabs?.getTabAt(it)?.select() } }
                .invokeOnCompletion { binding?.toolbarTabs?.clearOnTabSelectedListeners() }

        // The binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HistoryAdapter { viewModel.delData(it) }
        binding!!.cache.adapter = adapter
        lifecycleScope.launch {
            // The list is collected only while the lifecycle is at least STARTED, so the adapter
            // receives no updates while the fragment is stopped.
            viewModel.setData.flowWithLifecycle(lifecycle).collect(adapter::submitList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view so the fragment keeps no reference to a destroyed
        // view hierarchy.
        binding = null
    }
}
