// Converted copies of library code (core-splashscreen, appcompat MenuBuilder callback, navigation-ui, datastore
// state holder, view compat content info, lifecycle ViewModelProvider, play-services task await) that the shrinker had
// merged into DelegateHolder. No job reaches them; this file is left out of the compile (pom.xml).

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.ContentInfo
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import compat.InputContentImpl
import compat.ItemSelectedListener
import component.Component
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.flowScope
import kotlinx.coroutines.flow.update
import store.DataState
import store.FinalState
import store.ReadFailure
import store.StoreState
import store.Uninitialized
import store.ValueStore
import tasks.ViewTask
import util.Utils
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoSource
import viewcompat.ContentInfoWrapper
import viewcompat.KeyboardControllerImpl
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass

/**
 * One object that plays many unrelated roles: each constructor sets `tag` and stores one object in
 * `value`, and each method casts `value` to the type its role needs. A method that doesn't match
 * the constructor used fails with a ClassCastException; only `collect` checks `tag` itself.
 */
class DelegateHolder : Component, MenuBuilder.Callback, ContentInfoSource, ContentInfoBuilder, Flow<Any?>,
    ValueStore<Any?>, OnCompleteListener<Any?> {


    /**
     * `tag` is the number passed in. 21 stores a counter starting at 0, and 22 stores a state flow
     * starting at Uninitialized, which getCurrentState and updateState read. Any other number
     * stores an empty mutable map. For example, DelegateHolder(22).getCurrentState() returns
     * Uninitialized until updateState changes it.
     */
    constructor(i: Int) {
        tag = i
        value = when (i) {
            21 -> AtomicInteger(0)
            22 -> MutableStateFlow<StoreState>(Uninitialized)
            else -> mutableMapOf<Any, Any>()
        }
    }

    constructor(view: View?) {
        tag = 10
        // Both branches use tag 10. On API 30 and up the view goes into a KeyboardControllerImpl
        // with its view field also set; below 30 the value is a nested DelegateHolder built from
        // the view and 9.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = KeyboardControllerImpl(view, 9)
            controller.view = view
            value = controller
        } else {
            value = DelegateHolder(view, 9)
        }
    }

    /**
     * Also tag 10, but the controller gets no view, only the insets controller. Code that reaches
     * for the view in this role finds null.
     */
    constructor(d: WindowInsetsController?) {
        tag = 10
        val controller = KeyboardControllerImpl(null, 9)
        controller.insetsController = d
        value = controller
    }
    /**
     * The ViewModel-provider role, read by both get methods. It takes the owner's store and the
     * owner's default creation extras when the owner supplies them, otherwise empty extras. The
     * store, the factory and the extras go into one ImplHolder.
     */
    constructor(
        owner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory?
    ) {
        tag = 26
        val store: ViewModelStore = owner.viewModelStore
        val defaultCreationExtras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        tag = 26
        value = ImplHolder(store, factory, defaultCreationExtras)
    }

    /**
     * Tag 8 wraps a finished platform ContentInfo. getContentInfo, getClip2, getSource2 and
     * getFlags2 read from it.
     */
    constructor(computeValue: ContentInfo) {
        tag = 8
        value = computeValue
    }

    /**
     * Tag 7 holds a platform ContentInfo.Builder, a class that exists from API 31. The three
     * setters change it in place, and build() turns it into a new tag-8 holder.
     */
    constructor(data: ClipData, source: Int) {
        tag = 7
        value = ContentInfo.Builder(data, source)
    }

    /**
     * Passes the transform straight to the stored value, so it only works when `value` is itself a
     * ValueStore.
     */
    override suspend fun execute(transform: suspend (Any?) -> Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (value as ValueStore<Any?>).execute { transform(it) }
    }

    override fun toFlow(): Flow<Any?> {
        @Suppress("UNCHECKED_CAST")
        return (value as ValueStore<Any?>).toFlow()
    }

    /**
     * Tag 13. From API 25 the uri, description and link go into InputContentImpl; below that they
     * go into an ImplHolder along with 5.
     */
    constructor(
        uri: Uri?,
        description: ClipDescription?,
        linkUri: Uri?
    ) {
        tag = 13
        value = if (Build.VERSION.SDK_INT >= 25) {
            InputContentImpl(uri, description, linkUri)
        } else {
            ImplHolder(uri, description, linkUri, 5)
        }
    }
    /**
     * For tag 18, `value` is a flow body run with a SafeCollector bound to the current coroutine
     * context, so emissions are checked against the collector's context. The finally block
     * releases that collector's intercepted continuation even when the body throws or is
     * cancelled. For any other tag, `value` is a body that takes a scope and the collector. It
     * runs inside flowScope, so coroutines it launches belong to that scope.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (tag) {
            18 -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (value as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                flowScope {
                    (value as suspend CoroutineScope.(FlowCollector<Any?>) -> Unit).invoke(this, collector)
                }
            }
        }
    }

    override fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    override fun getClip2(): ClipData? {
        return (value as ContentInfo).clip
    }

    override fun getSource2(): Int {
        return (value as ContentInfo).source
    }

    override fun getFlags2(): Int {
        return (value as ContentInfo).flags
    }

    /**
     * Builds the platform ContentInfo, then wraps it twice: in a new tag-8 holder through the
     * ContentInfo constructor, then in ContentInfoWrapper. Later setter calls on this builder do
     * not change the object returned.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(DelegateHolder((value as ContentInfo.Builder).build()))
    }

    /**
     * setFlags replaces the whole flag value; it does not OR the new bits into the old ones.
     */
    override fun setSourceFlag(i: Int) {
        (value as ContentInfo.Builder).setFlags(i)
    }

    override fun setLinkUri(uri: Uri?) {
        (value as ContentInfo.Builder).setLinkUri(uri)
    }

    override fun setExtras(bundle: Bundle?) {
        (value as ContentInfo.Builder).setExtras(bundle)
    }

    fun get(modelClass: Class<*>): ViewModel {
        return get(modelClass.kotlin)
    }

    /**
     * The key depends only on the canonical name, so repeated calls for the same class pass
     * ImplHolder the same key. For example, a class app.X gets
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:app.X". Local and anonymous classes have no
     * canonical name, so they throw before the store is touched.
     */
    fun get(modelClass: KClass<*>): ViewModel {
        val canonicalName = Utils.getCanonicalName(modelClass)
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        return (value as ImplHolder).getViewModel(modelClass, key)
    }

    @Suppress("UNCHECKED_CAST")
    fun getCurrentState(): StoreState {
        return (value as MutableStateFlow<StoreState>).value
    }

    /**
     * MutableStateFlow.update reruns the lambda if another thread changed the value in between, so
     * the rules below always apply to the latest cached state. A ReadFailure or Uninitialized is
     * always replaced. A FinalState is never replaced. A DataState is replaced only by a strictly
     * larger version: with version 3 cached, a new version 3 keeps the cached one, while version 4
     * takes its place.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateState(newState: StoreState) {
        (value as MutableStateFlow<StoreState>).update { cached ->
            when {
                cached is ReadFailure || cached == Uninitialized -> newState
                // Only a newer version replaces cached data
                cached is DataState -> if (newState.version > cached.version) newState else cached
                cached is FinalState -> cached
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Connects a finished Task to a suspended coroutine stored in `value`. The exception is
     * checked first, so a failed task always resumes with that exception. A task with no exception
     * that was cancelled cancels the continuation. Otherwise the continuation resumes with the
     * task's result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation = value as CancellableContinuation<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resume(task.result)
            }
        } else {
            continuation.resumeWithException(exception)
        }
    }
    /**
     * A null `value` returns at once. An ordinary view that isn't a text editor doesn't take
     * focus; instead the method uses whatever view currently holds focus in its window. A text
     * editor, or any view in edit mode, requests focus itself. If nothing has focus, it falls back
     * to the window's content view. The ViewTask is posted only when the chosen view's window has
     * focus.
     */
    fun requestFocusIfNeeded() {
        val parsedView: View = value as View? ?: return
        var view: View?
        if (!parsedView.isInEditMode && !parsedView.onCheckIsTextEditor()) {
            view = parsedView.rootView.findFocus()
        } else {
            parsedView.requestFocus()
            view = parsedView
        }
        if (view == null) {
            view = parsedView.rootView.findViewById(android.R.id.content)
        }
        if (view != null && view.hasWindowFocus()) {
            view.post(ViewTask(view, 2))
        }
    }

    // Resolves the activity's theme attributes, then applies the overlay theme if one is set
    fun applyThemeAttributes() {
        // One TypedValue is reused, so each resolveAttribute call overwrites the one before it.
        // The drawable is fetched only if the second attribute resolves. applyThemeOverlay then
        // resolves its own attribute into the same object.
        val typedValue = TypedValue()
        val theme = (value as Activity).theme
        theme.resolveAttribute(2130904332, typedValue, true)
        if (theme.resolveAttribute(2130904330, typedValue, true)) {
            theme.getDrawable(typedValue.resourceId)
        }
        theme.resolveAttribute(2130904063, typedValue, true)
        applyThemeOverlay(theme, typedValue)
    }

    /**
     * The overlay theme is applied only when the attribute resolves and its resource id is not
     * Resources.ID_NULL (0). Otherwise the activity keeps its current theme.
     */
    fun applyThemeOverlay(theme: Resources.Theme, typedValue: TypedValue) {
        if (theme.resolveAttribute(2130903967, typedValue, true)) {
            val resrs = typedValue.resourceId
            if (resrs != Resources.ID_NULL) {
                (value as Activity).setTheme(resrs)
            }
        }
    }

    /**
     * Returns false at once when no listener is set. Otherwise it navigates the NavController held
     * by that listener to the item's id. It uses one of two animation sets, chosen by whether the
     * target is an activity destination.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val navigationView: com.google.android.material.navigation.d_2 = value as com.google.android.material.navigation.d_2
        val listener = navigationView.e
        if (listener != null) {
            val navController: NavController = (listener as ItemSelectedListener).mDelegate as NavController
            // Requires a current destination that sits inside a graph; either being null throws a
            // NullPointerException here.
            val parent = navController.currentDestination!!.parent!!
            val enterAnim: Int
            val exitAnim: Int
            val popEnterAnim: Int
            val popExitAnim: Int
            if (parent.findNode(item.itemId, true) is ActivityNavigator.Destination) {
                enterAnim = 2130772012
                exitAnim = 2130772013
                popEnterAnim = 2130772014
                popExitAnim = 2130772015
            } else {
                enterAnim = 2130837538
                exitAnim = 2130837539
                popEnterAnim = 2130837540
                popExitAnim = 2130837541
            }
            val popUpToId: Int
            val popUpToSaveState: Boolean
            // Menu.CATEGORY_SECONDARY is 0x40000. An item with order 0 has none of those bits, so
            // navigation pops back to the graph's start destination (not inclusive) and saves its
            // state. An order such as 0x40001 uses popUpTo -1, so nothing is popped.
            if (item.order and Menu.CATEGORY_SECONDARY == 0) {
                popUpToId = Utils.findStartDestination(navController.graph).id
                popUpToSaveState = true
            } else {
                popUpToId = -1
                popUpToSaveState = false
            }
            // Single-top launch and restored state reuse the target if it is already on top and
            // bring back any state saved when it was popped.
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(true)
                .setPopUpTo(popUpToId, false, popUpToSaveState)
                .setEnterAnim(enterAnim)
                .setExitAnim(exitAnim)
                .setPopEnterAnim(popEnterAnim)
                .setPopExitAnim(popExitAnim)
                .build()
            // navigate throws IllegalArgumentException when the id can't be reached from the
            // current destination. Here that is logged with the item's display name and treated as
            // handled.
            try {
                navController.navigate(item.itemId, null, options)
                val currentDestination = navController.currentDestination ?: return true
                if (!Utils.matchDestination(currentDestination, item.itemId)) {
                    return true
                }
            } catch (e: IllegalArgumentException) {
                Log.i(
                    "NavigationUI",
                    "Ignoring onNavDestinationSelected for MenuItem " + Utils.getDisplayName(
                        navController.context,
                        item.itemId
                    ) + " as it cannot be found from the current destination " + navController.currentDestination,
                    e
                )
                return true
            }
        }
        return false
    }

    /**
     * Menu mode changes need no response in this role.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}

    // Room's generated create and validate steps of the same camelCase schema (its Java-style delegate);
    // AppDb_Impl's own, with the same identity hash, are the ones in use.
    companion object {

        /**
         * Creates the five tables if they are missing, each keyed by an autoincrementing integer
         * `id`. Row 42 of room_master_table then records the schema's identity hash, replacing any
         * earlier row, so later opens can compare it.
         */
        @JvmStatic
        fun createTables(db: SupportSQLiteDatabase) {
            // In `wood` only `length` may be null; in `tree` only `height` may be null; every
            // dimension in `stack` is NOT NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `wood` (`woodId` TEXT NOT NULL, `diameter` REAL NOT NULL, `length` REAL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `tree` (`woodId` TEXT NOT NULL, `diameter` REAL NOT NULL, `height` REAL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `quality_class` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `species` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `stack` (`stackId` TEXT NOT NULL, `length` REAL NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d0388fade9780604b66ac89bd55abc2')")
        }

        /**
         * Checks the tables in a fixed order: wood, tree, quality_class, species, stack. For each
         * it builds the expected TableInfo, reads the real one with TableInfo.read and compares
         * them. The first mismatch returns a failure, so later tables are not checked.
         */
        @JvmStatic
        fun validateTables(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val map1 = HashMap<String, TableInfo.Column>(9)
            // Each Column gives name, SQL type, not-null flag, primary-key position (0 means not
            // part of the key) and a null default. These must agree with the CREATE statements in
            // createTables.
            map1["woodId"] = TableInfo.Column("woodId", "TEXT", true, 0, null, 1)
            map1["diameter"] = TableInfo.Column("diameter", "REAL", true, 0, null, 1)
            // Not-null is false to match the nullable `length` column in the wood table.
            map1["length"] = TableInfo.Column("length", "REAL", false, 0, null, 1)
            map1["species"] = TableInfo.Column("species", "TEXT", true, 0, null, 1)
            map1["measureTimestampSec"] = TableInfo.Column(
                "measureTimestampSec",
                "INTEGER",
                true,
                0,
                null,
                1
            )
            map1["measureId"] = TableInfo.Column("measureId", "TEXT", true, 0, null, 1)
            map1["userId"] = TableInfo.Column("userId", "TEXT", true, 0, null, 1)
            map1["quality"] = TableInfo.Column("quality", "TEXT", true, 0, null, 1)
            // Primary-key position 1 makes `id` the table's only key column.
            map1["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            // Both sets are empty because the expected table has no foreign keys and no indices.
            val woodExpected = TableInfo("wood", map1, HashSet(0), HashSet(0))
            val woodFound = TableInfo.read(db, "wood")
            if (woodExpected != woodFound) {
                // The failure message names the table and its entity class, then prints both the
                // expected and the found description so a maintainer can see which column differs.
                return RoomOpenHelper.ValidationResult(
                    false,
                    """wood(com.valtator.voicecaliper.internal.db.WoodLying).
 Expected:
$woodExpected
 Found:
$woodFound"""
                )
            }
            val map2 = HashMap<String, TableInfo.Column>(9)
            map2["woodId"] = TableInfo.Column("woodId", "TEXT", true, 0, null, 1)
            map2["diameter"] = TableInfo.Column("diameter", "REAL", true, 0, null, 1)
            // Here `height`, not `length`, is the nullable measurement, matching the tree table.
            map2["height"] = TableInfo.Column("height", "REAL", false, 0, null, 1)
            map2["species"] = TableInfo.Column("species", "TEXT", true, 0, null, 1)
            map2["measureTimestampSec"] = TableInfo.Column(
                "measureTimestampSec",
                "INTEGER",
                true,
                0,
                null,
                1
            )
            map2["measureId"] = TableInfo.Column("measureId", "TEXT", true, 0, null, 1)
            map2["userId"] = TableInfo.Column("userId", "TEXT", true, 0, null, 1)
            map2["quality"] = TableInfo.Column("quality", "TEXT", true, 0, null, 1)
            map2["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val treeExpected = TableInfo("tree", map2, HashSet(0), HashSet(0))
            val treeFound = TableInfo.read(db, "tree")
            if (treeExpected != treeFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """tree(com.valtator.voicecaliper.internal.db.WoodStanding).
 Expected:
$treeExpected
 Found:
$treeFound"""
                )
            }
            // quality_class and species share the same two-column shape: a required `name` and the
            // key `id`.
            val map3 = HashMap<String, TableInfo.Column>(2)
            map3["name"] = TableInfo.Column("name", "TEXT", true, 0, null, 1)
            map3["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val qualityExpected = TableInfo("quality_class", map3, HashSet(0), HashSet(0))
            val qualityFound = TableInfo.read(db, "quality_class")
            if (qualityExpected != qualityFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """quality_class(com.valtator.voicecaliper.internal.db.QualityClass).
 Expected:
$qualityExpected
 Found:
$qualityFound"""
                )
            }
            val map4 = HashMap<String, TableInfo.Column>(2)
            map4["name"] = TableInfo.Column("name", "TEXT", true, 0, null, 1)
            map4["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val speciesExpected = TableInfo("species", map4, HashSet(0), HashSet(0))
            val speciesFound = TableInfo.read(db, "species")
            if (speciesExpected != speciesFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """species(com.valtator.voicecaliper.internal.db.CustomSpecies).
 Expected:
$speciesExpected
 Found:
$speciesFound"""
                )
            }
            // Ten columns, all not-null: stack has three required dimensions where wood and tree
            // have one optional one.
            val map5 = HashMap<String, TableInfo.Column>(10)
            map5["stackId"] = TableInfo.Column("stackId", "TEXT", true, 0, null, 1)
            map5["length"] = TableInfo.Column("length", "REAL", true, 0, null, 1)
            map5["height"] = TableInfo.Column("height", "REAL", true, 0, null, 1)
            map5["width"] = TableInfo.Column("width", "REAL", true, 0, null, 1)
            map5["species"] = TableInfo.Column("species", "TEXT", true, 0, null, 1)
            map5["measureTimestampSec"] = TableInfo.Column(
                "measureTimestampSec",
                "INTEGER",
                true,
                0,
                null,
                1
            )
            map5["measureId"] = TableInfo.Column("measureId", "TEXT", true, 0, null, 1)
            map5["userId"] = TableInfo.Column("userId", "TEXT", true, 0, null, 1)
            map5["quality"] = TableInfo.Column("quality", "TEXT", true, 0, null, 1)
            map5["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val stackExpected = TableInfo("stack", map5, HashSet(0), HashSet(0))
            val stackFound = TableInfo.read(db, "stack")
            if (stackExpected != stackFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """stack(com.valtator.voicecaliper.internal.db.WoodStack).
 Expected:
$stackExpected
 Found:
$stackFound"""
                )
            }
            // Reached only when all five tables match.
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }
}
