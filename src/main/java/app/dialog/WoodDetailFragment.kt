/*
 * Shows one Wood record for editing: its id, its length and diameter converted to the injected
 * UnitType, and spinners for species and quality. onAttach fills the four dependencies from the
 * parent of the fragment's generated component, and onViewCreated and the spinner loaders then
 * read them. Each spinner is filled by its own coroutine on the view lifecycle, which reloads it
 * at every RESUMED.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.caltevel.QualityClassDao
import app.caltevel.SpeciesDao
import app.di.AppContainer
import app.di.SubcomponentImpl
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import app.util.MeasureFormatter.Companion.toFeet
import app.util.MeasureFormatter.Companion.toInches
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WoodDetailFragment : BaseDialogFragment(R.layout.fragment_recording) {

    @Inject
    lateinit var qualityClassDao: QualityClassDao

    @Inject
    lateinit var speciesDao: SpeciesDao

    @Inject
    lateinit var unitType: UnitType

    @Inject
    lateinit var appType: AppType

    /**
     * The !! throws if the wood_key argument is missing, so the fragment must be created with a
     * Wood parcel.
     */
    val wood: Wood by lazy { requireArguments().getParcelable<Wood>("wood_key")!! }

    // The @Inject fields, from the app component of the hosting activity.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The generated component must be a SubcomponentImpl, or this cast throws; the getters
        // below read from its parent.
        val container = (FragmentComponentManager(this).generatedComponent() as SubcomponentImpl).parent
        qualityClassDao = AppContainer.getQualityDao(container)
        speciesDao = AppContainer.getSpeciesDao(container)
        unitType = AppContainer.getUnitType(container)
        appType = AppContainer.getAppType(container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding: SpeciesDao = SpeciesDao.bind(view)
        binding.recordLabel.text = wood.woodId

        // A null length shows as 0.0; the diameter below has no such fallback.
        val expression = wood.length
        binding.fieldLength.setText(
            (if (expression != null) expression.toDouble().toFeet(this.unitType).roundToTwoDecimals() else 0.0).toString()
        )
        binding.fieldDiameter.setText(
            wood.diameter.toInches(this.unitType).roundToTwoDecimals().toString()
        )
        binding.trunk.setText(if (appType.isLying) R.string.len else R.string.dia)
        // Only SI and IMPERIAL set unit labels; any other UnitType keeps whatever the layout
        // holds.
        when (this.unitType) {
            UnitType.SI -> {
                binding.logLengthPrefix.setText(R.string.meters)
                binding.valueLabel.setText(R.string.volume_units)
            }

            UnitType.IMPERIAL -> {
                binding.logLengthPrefix.setText(R.string.feet)
                binding.valueLabel.setText(R.string.cu_ft)
            }

            else -> {}
        }


        val lifecycleOwner = viewLifecycleOwner
        // Two separate launches are needed because repeatOnLifecycle suspends until the view is
        // destroyed, so code after it in one coroutine would not run while the view lives.
        lifecycleOwner.lifecycleScope.launch {
            WoodSpeciesSpinnerLauncher(
                lifecycleOwner,
                this@WoodDetailFragment,
                binding
            ).run()
        }
        val v = viewLifecycleOwner
        v.lifecycleScope.launch {
            WoodQualitySpinnerLauncher(
                v,
                this@WoodDetailFragment,
                binding
            ).run()
        }
        binding.woodTooltip.setOnClickListener(WoodActionClickListener(this, 0))
        binding.flatTooltip.setOnClickListener(WoodActionClickListener(this, 1))
        binding.nextAction.setOnClickListener(ActionClickListener(6, this, binding))
    }
}
