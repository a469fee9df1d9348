/*
 * Supplies one of the activity's view-model pieces each time it is called, as a no-argument
 * function whose result the branch chooses. The branches repeat in groups of three: a remainder of
 * 0 gives the default provider factory, 1 the view-model store, and 2 the default creation extras.
 * For example, branch 13 gives the store and branch 26 gives the extras. Branch 29 and above, and
 * any negative branch, fall through to the creation extras.
 */
package app.di

import androidx.activity.ComponentActivity

class ViewModelSupplier(
    private val owner: ComponentActivity,
    private val branch: Int
) : () -> Any? {

    /**
     * The property is read from owner on each call, not when the supplier is built, so the
     * supplier can be created before the activity is ready. The result is typed Any?, so callers
     * must cast it to the piece they expect.
     */
    override fun invoke(): Any? =
        when (branch) {
            0 -> owner.defaultViewModelProviderFactory
            1 -> owner.viewModelStore
            2 -> owner.defaultViewModelCreationExtras

            3 -> owner.defaultViewModelProviderFactory
            4 -> owner.viewModelStore
            5 -> owner.defaultViewModelCreationExtras

            6 -> owner.defaultViewModelProviderFactory
            7 -> owner.viewModelStore
            8 -> owner.defaultViewModelCreationExtras

            9 -> owner.defaultViewModelProviderFactory
            10 -> owner.viewModelStore
            11 -> owner.defaultViewModelCreationExtras

            12 -> owner.defaultViewModelProviderFactory
            13 -> owner.viewModelStore
            14 -> owner.defaultViewModelCreationExtras

            15 -> owner.defaultViewModelProviderFactory
            16 -> owner.viewModelStore
            17 -> owner.defaultViewModelCreationExtras

            18 -> owner.defaultViewModelProviderFactory
            19 -> owner.viewModelStore
            20 -> owner.defaultViewModelCreationExtras

            21 -> owner.defaultViewModelProviderFactory
            22 -> owner.viewModelStore
            23 -> owner.defaultViewModelCreationExtras

            24 -> owner.defaultViewModelProviderFactory
            25 -> owner.viewModelStore
            26 -> owner.defaultViewModelCreationExtras

            27 -> owner.defaultViewModelProviderFactory
            28 -> owner.viewModelStore

            else -> owner.defaultViewModelCreationExtras
        }
}
