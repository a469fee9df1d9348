/*
 * Shows the measure history as a list, with a tab row only when the view model's app type is
 * lying. onCreateView inflates the binding and sets the tabs' visibility. onViewCreated then runs
 * HistoryTabSelectJob for that app type and attaches a HistoryAdapter that LifecycleCollectJob
 * feeds, both in the view's lifecycle scope. The binding exists only from onCreateView to
 * onDestroyView.
 */
package com.valtator.voicecaliper.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentHistoryBinding
import app.di.EntryPointFragment
import app.home.measure.HistoryAdapter
import app.home.measure.HistoryTabSelectJob
import app.home.measure.LifecycleCollectJob
import app.home.measure.MeasureSourceViewModel
import app.wood.db.DelegateHolder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import regex.DispatchLambda

@AndroidEntryPoint
class HistoryFragment : EntryPointFragment() {

    var _binding: FragmentHistoryBinding? = null
    val binding get() = _binding
    val viewModel: MeasureSourceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        // Tab visibility is set once here from appType and is not updated later for this view.
        binding?.tabLayout?.isVisible = viewModel.appType.isLying

        // The !! cannot fail, since _binding was assigned two lines above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.appType.isLying)
            // The stored type's tab is selected first; only then does a tab choice get stored.
            viewLifecycleOwner.lifecycleScope.launch { HistoryTabSelectJob(this@HistoryFragment).run() }
                .invokeOnCompletion(DispatchLambda(this, 3) as (Throwable?) -> Unit)
        val adapter = HistoryAdapter(DelegateHolder(this, 0))
        binding!!.historyRv.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // The list is collected only while the view is resumed.
            LifecycleCollectJob(viewLifecycleOwner, this@HistoryFragment, adapter).run()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding returns null, so a binding!! would throw.
        _binding = null
    }
}
