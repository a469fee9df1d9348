package logging

import android.util.Log
import util.ViewUtils

/** Where the app's log lines go: the fan-outs of util.ViewUtils hand each line to every receiver. */
object DebugLog {
    /**
     * The default receiver writes to Logcat; log("a", 1, null) gives the line "a 1 null".
     */
    @JvmField
    val receivers: MutableList<(Array<out Any?>) -> Unit> = mutableListOf({ parts -> Log.d("VoiceCaliper", parts.joinToString(" ")) })

    /**
     * Lets Java reach the object through a static field.
     */
    @JvmField
    val instance = this

    // The fan-out itself, as the error handlers name it.
    @JvmField
    val viewUtils = ViewUtils()

    fun log(vararg parts: Any?) = ViewUtils.broadcast(*parts)

    /**
     * The message lambda is always invoked, whatever receivers are in the list.
     */
    fun forward(message: () -> String) = ViewUtils.broadcast(message())
}
