package app.viewmodel

import android.os.Parcelable
import androidx.fragment.app.Fragment

/** The row a manage dialog edits, from its arguments: kind 7 a quality class, else a species. */
class ManagedItemArgument(private val fragment: Fragment, private val kind: Int) : () -> Any? {
    /**
     * Throws when the fragment has no arguments. A missing key gives null instead.
     */
    override fun invoke(): Any? =
        fragment.requireArguments().getParcelable<Parcelable>(if (kind == 7) "quality_key" else "species_key")
}
