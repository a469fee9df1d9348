package com.valtator.voicecaliper.ui

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import com.valtator.voicecaliper.VoiceApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The app's component, built by VoiceApp as at a real start. */
fun container() = ApplicationProvider.getApplicationContext<VoiceApp>().generatedComponent() as AppContainer

/** DAO calls must leave the main thread. */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Runs the main looper until [done] holds: Room and the IO dispatcher work on other threads. */
fun waitUntil(done: () -> Boolean) {
    // At most 400 rounds with a 10 ms sleep each, so at least 4 s before the test fails.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** Lays the list out and returns the view of one row. */
fun RecyclerView.row(position: Int): View {
    // A fixed 1080 by 4000 layout creates holders only for rows within that height. A row further
    // down has no holder, and the !! throws.
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
