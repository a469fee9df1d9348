package app.caltevel

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.valtator.voicecaliper.internal.db.AppDb
import common.ObservedQuery
import common.ViewModelResolver
import extras.CreationData
import functions.Producer
import kotlin.jvm.internal.ClassReference
import persistence.PreparedQuery
import persistence.QueryObserver
import persistence.SharedStatement
import types.ModelType
import values.LazyValue
import viewmodels.ViewModelUtils

/**
 * Holds one of three unrelated field layouts, chosen by the constructor used; each method reads
 * the fields in the layout its own constructor set, so a call on an instance built another way
 * fails its casts.
 */
class StackDaoImpl : LazyValue {

    @JvmField
    val source: Any?

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    var cached: Any? = null

    /**
     * View model layout: source is the class to create and first, second and third produce the
     * store, factory and creation extras that getValue reads on first access.
     */
    constructor(
        viewModelClass: ClassReference, storeProducer: Producer,
        factoryProducer: Producer, extrasProducer: Producer,
    ) {
        source = viewModelClass
        first = storeProducer
        second = factoryProducer
        third = extrasProducer
    }

    fun deleteByMeasureId(measurementId: Long) {
        val database = source as AppDb
        // Checked before any statement is acquired, so a main-thread call throws without taking a
        // statement that would need releasing.
        database.assertNotMainThread()
        val statementHolder: SharedStatement = third as DaoStatement
        val statement = statementHolder.acquire()
        statement.bindLong(1, measurementId)
        // Release sits in the outer finally so the statement returns to its holder even when the
        // update or the transaction throws.
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                // Without this mark, endTransaction rolls the delete back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            statementHolder.release(statement)
        }
    }

    fun findByMeasureAndUser(measureId: String, userId: String): ObservedQuery {
        // Two bind slots are acquired to match the two placeholders; they are filled by index
        // starting at 1.
        val query = PreparedQuery.acquire(2, "SELECT * FROM stack WHERE measureId = ? AND userId = ?")
        query.bindString(1, measureId)
        query.bindString(2, userId)
        // The observer reruns the query only when the stack table changes, so a join on another
        // table needs that table named here too.
        val tables = arrayOf("stack")
        val callable = DaoCallable(this, query, 0)
        return QueryObserver.observe(source as AppDb, tables, callable)
    }

    // Creates the view model on first access and keeps it for later calls
    override fun getValue(): Any? {
        var viewModel = cached as ViewModel?
        if (viewModel == null) {
            val store = (first as Producer).invoke() as ViewModelStore
            val factory = (second as Producer).invoke() as ViewModelProvider.Factory
            val extras = (third as Producer).invoke() as CreationData
            val resolver = ViewModelResolver(store, factory, extras)
            val modelClass = source as ModelType
            // Anonymous and local classes have no canonical name, which the store key needs, so
            // they are refused.
            val name = ViewModelUtils.getCanonicalName(modelClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key joins this prefix and the canonical name, so two requests for the same class
            // share one instance in the store.
            viewModel = resolver.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name")
            cached = viewModel
        }
        return viewModel
    }

    constructor(database: AppDb) {
        source = database
        first = InsertionAdapter(database, 4)
        // This adapter is built but not kept.
        ChangeAdapter(database, 6)
        second = ChangeAdapter(database, 7)
        third = DaoStatement(database, 3)
        // In the database layout, cached holds a statement rather than a view model, so getValue
        // on this instance does not create one.
        cached = DaoStatement(database, 4)
    }

    constructor(
        imageView: ImageView, button: Button, firstInput: EditText, firstLabel: TextView,
        secondInput: EditText, secondLabel: TextView, firstSpinner: AppCompatSpinner,
        secondSpinner: AppCompatSpinner, secondButton: Button, thirdInput: EditText,
        thirdLabel: TextView, fourthLabel: TextView,
    ) {
        // Only three inputs and two spinners are kept; the other views passed in are not stored.
        source = firstInput
        first = secondInput
        second = firstSpinner
        third = secondSpinner
        cached = thirdInput
    }
}
