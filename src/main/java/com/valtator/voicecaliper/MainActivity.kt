/*
 * Sets up the main screen's bottom navigation, which swaps one fragment for each tab into the tab
 * container. It then launches four coroutines in the activity's lifecycle scope, each built from a
 * collector object that is given this activity. Those coroutines start only after the layout,
 * binding and tab listener are in place, so they can find the views they use.
 */
package com.valtator.voicecaliper

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.commit
import app.account.UserRepository
import app.di.EntryPointActivity
import app.di.LifecycleEventCollector
import app.di.LifecycleRegistrationCollector
import app.di.LifecycleStateCollector
import app.di.RegistrationAwaiter
import app.di.VersionCheckViewModel
import com.google.android.material.navigation.NavigationBarView
import com.valtator.voicecaliper.ui.home.HistoryFragment
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import com.valtator.voicecaliper.ui.home.MoreFragment
import kotlinx.coroutines.launch

/**
 * The main screen: the Home, History and More tabs, the app-version check, the subscription
 * reminder and the one-device session check.
 */
class MainActivity : EntryPointActivity(0) {
    lateinit var registrationManager: UserRepository

    val viewModel: VersionCheckViewModel by viewModels()

    lateinit var binding: Binding

    class Binding(val root: View, val expiredLabel: TextView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        binding = Binding(findViewById(R.id.main_root), findViewById(R.id.expired_label))
        val tabs = findViewById<NavigationBarView>(R.id.bottom_nav)
        tabs.setOnItemSelectedListener { item ->
            val tab = when (item.itemId) {
                R.id.history -> HistoryFragment()
                R.id.more -> MoreFragment()
                else -> HomeMeasureFragment()
            }
            // replace drops the fragment of the previous tab, so each selection builds a new,
            // empty tab fragment.
            supportFragmentManager.commit { replace(R.id.tab_container, tab) }
            // Returning true lets the bar mark the tapped item as selected.
            true
        }
        /**
         * Setting selectedItemId fires the listener above, which puts Home in the container. After
         * a recreation the fragment manager restores the shown tab itself, so this runs only on a
         * fresh start.
         */
        if (savedInstanceState == null) tabs.selectedItemId = R.id.home
        lifecycleScope.launch(block = LifecycleStateCollector(this, this))
        lifecycleScope.launch(block = LifecycleEventCollector(this, this))
        lifecycleScope.launch(block = LifecycleRegistrationCollector(this, this))
        lifecycleScope.launch(block = RegistrationAwaiter(this))
    }
}
