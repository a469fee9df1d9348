/*
 * Lets fragments take part in Hilt injection. A FragmentComponentManager, made on first use,
 * supplies the component. The default view-model factory is wrapped so that view models are
 * created through Hilt's fragment factory, layered over the fragment's own default.
 */
package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The hand-written Hilt fragment pattern, shared by the fragments marked @AndroidEntryPoint.
 */
open class EntryPointFragment : Fragment(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
