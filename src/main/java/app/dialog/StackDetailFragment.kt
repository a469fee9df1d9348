/*
 * Shows one stack, read from the fragment arguments, as an editable dialog: its id, height, length
 * and width in the chosen unit, plus quality and species spinners filled from DAOs. On attach the
 * fragment wraps the host context in a component context and takes the DAOs and unit type from the
 * component's parent. Both steps must finish before onViewCreated, because the view setup and the
 * spinner loaders read those fields. The views are bundled into a StackDaoImpl that the spinner
 * loaders and the action button's listener share.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.di.AppContainer
import app.di.SubcomponentImpl
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import app.util.MeasureFormatter.Companion.toFeet
import app.caltevel.QualityClassDao
import app.caltevel.SpeciesDao
import app.caltevel.StackDaoImpl
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import kotlinx.coroutines.launch

class StackDetailFragment : BaseDialogFragment, GeneratedComponentManager<Any> {
    var componentContextWrapper: ContextWrapper? = null
    var disableGetContextFix: Boolean = false

    /**
     * Volatile so that a thread skipping the lock in generatedComponent still sees a fully built
     * manager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock = Any()

    var injected = false

    /**
     * Creates the manager once by double-checked locking: the second null test inside the lock
     * stops two threads that both saw null from each building a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Runs its body once per instance because of injected, though both onAttach overloads call it;
     * the cast throws ClassCastException if the component is not a SubcomponentImpl.
     */
    fun initDependencies() {
        if (!injected) {
            injected = true
            val singletonComponent =
                (generatedComponent() as SubcomponentImpl).parent
            qualityClassDao = AppContainer.getQualityDao(singletonComponent)
            speciesDao = AppContainer.getSpeciesDao(singletonComponent)
            unitType = AppContainer.getUnitType(singletonComponent)
        }
    }

    /**
     * These three fields are set by initDependencies on attach; reading one before attach throws
     * UninitializedPropertyAccessException, and onViewCreated and the spinner loaders read them.
     */
    lateinit var speciesDao: SpeciesDao
        lateinit var qualityClassDao: QualityClassDao

        @Inject
        lateinit var unitType: UnitType

        /**
         * Reads the arguments on first access only and returns the same Stack afterwards; it
         * throws if the fragment has no arguments or nothing is stored under the key.
         */
        val stackDelegate: Lazy<Stack> = lazy { getStackProvider() }

    fun getStack(): Stack {
        return stackDelegate.value
    }

    /**
     * Builds the wrapper only on the first call, while it is null; later calls keep that first
     * context, and the check in onAttach(Activity) rejects attaching to a different activity.
     */
    fun initContext() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(
                super@StackDetailFragment.getContext(),
                this
            )
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Returns null while the fragment has no host context, unless the flag read in initContext is
     * set; otherwise it returns the wrapper, so getContext and requireContext hand out the wrapped
     * context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initContext()
        return componentContextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when the host is an activity, so
     * both overloads run; the guards in initContext and initDependencies make the second pass do
     * nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        initDependencies()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException when the wrapper already belongs to another activity, which
        // happens when the same instance is attached to a new activity.
        check(
            (componentContextWrapper == null) || FragmentComponentManager.findActivity(componentContextWrapper) === activity
        ) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initContext()
        initDependencies()
    }

    /**
     * Clones the inflater over a component wrapper so that views inflated for this fragment see
     * the wrapped context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, this)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Finds a required child view or fails the way a generated view binding does
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val stackExit = requireChild<ImageView>(R.id.stackExit)
        // The cast only checks the root type and throws ClassCastException if the layout root is
        // not a ConstraintLayout.
        view as ConstraintLayout
        val stackAction = requireChild<Button>(R.id.stackAction)
        val height = requireChild<EditText>(R.id.height)
        // The three layout containers are looked up only so that a missing one fails here; their
        // values are not kept.
        requireChild<LinearLayout>(R.id.heightLayout)
        val unitHeight = requireChild<TextView>(R.id.unitHeight)
        val length = requireChild<EditText>(R.id.length)
        requireChild<LinearLayout>(R.id.lengthLayout)
        val unitLength = requireChild<TextView>(R.id.unitLength)
        val qualitySpinner = requireChild<AppCompatSpinner>(R.id.qualitySpinner)
        val speciesSpinner = requireChild<AppCompatSpinner>(R.id.speciesSpinner)
        val fragmentAction = requireChild<Button>(R.id.fragmentAction)
        val width = requireChild<EditText>(R.id.width)
        requireChild<LinearLayout>(R.id.widthLayout)
        val unitWidth = requireChild<TextView>(R.id.unitWidth)
        val stackId = requireChild<TextView>(R.id.stackId)

        // One instance is shared, so the spinner loaders and ActionClickListener work on the same
        // views.
        val binding = StackDaoImpl(
            stackExit, stackAction, height, unitHeight, length, unitLength,
            qualitySpinner, speciesSpinner, fragmentAction, width, unitWidth, stackId
        )

        stackId.text = getStack().stackId

        // Each dimension passes through toFeet for the current unit type, then through
        // roundToTwoDecimals, before it is shown as text.
        height.setText(getStack().height.toFeet(unitType).roundToTwoDecimals().toString())
        length.setText(getStack().length.toFeet(unitType).roundToTwoDecimals().toString())
        width.setText(getStack().width.toFeet(unitType).roundToTwoDecimals().toString())

        // Any unit type other than SI and IMPERIAL leaves the unit labels as the layout set them.
        when (unitType) {
            UnitType.SI -> {
                unitHeight.setText(R.string.m)
                unitLength.setText(R.string.m)
                unitWidth.setText(R.string.m)
            }

            UnitType.IMPERIAL -> {
                unitHeight.setText(R.string.ft)
                unitLength.setText(R.string.ft)
                unitWidth.setText(R.string.ft)
            }

            else -> {}
        }

        val speciesOwner = getViewLifecycleOwner()
        // Each launcher gets its own coroutine because launch suspends until the view lifecycle is
        // destroyed; both reload their spinner each time the view resumes and stop when the view
        // is destroyed.
        speciesOwner.lifecycleScope.launch {
            StackSpeciesSpinnerLauncher(
                lifecycleOwner = speciesOwner,
                fragment = this@StackDetailFragment, binding = binding
            ).launch()
        }

        val qualityOwner = getViewLifecycleOwner()
        qualityOwner.lifecycleScope.launch {
            StackQualitySpinnerLauncher(
                lifecycleOwner = qualityOwner,
                fragment = this@StackDetailFragment, binding = binding
            ).launch()
        }

        // Action 0 only dismisses; action 1 passes the stack to the host activity's view model and
        // then dismisses.
        stackExit.setOnClickListener(
            StackClickListener(
                this,
                action = 0
            )
        )
        stackAction.setOnClickListener(
            StackClickListener(
                this,
                action = 1
            )
        )
        // Unlike the two StackClickListeners, this listener also receives the binding.
        fragmentAction.setOnClickListener(
            ActionClickListener(
                actionKind = 2,
                this, binding
            )
        )
    }

    private fun getStackProvider(): Stack {
        return requireArguments().getParcelable<Stack>("wood_key")!!
    }

    /**
     * The views that onViewCreated requires must exist in this layout.
     */
    constructor() : super(R.layout.layout_stack_details)
}
