/*
 * Passes arguments to every receiver in DebugLog.receivers, in list order. resetAll and flushAll
 * call each receiver with an empty array. broadcast, relay, dispatch and publish each pass their
 * arguments along.
 */
package util

import logging.DebugLog

open class ViewUtils {

    companion object {
        @JvmField
        var instance: ViewUtils? = null

        @JvmStatic
        fun resetAll() {
            // If DebugLog.receivers is empty, nothing is called.
            DebugLog.receivers.forEach { receiver ->
                receiver.javaClass
                receiver(emptyArray())
            }
        }

        @JvmStatic
        fun broadcast(vararg args: Any?) {
            DebugLog.receivers.forEach { receiver ->
                val copy = args.copyOf()
                receiver.javaClass
                receiver(copy)
            }
        }

        @JvmStatic
        fun flushAll() {
            DebugLog.receivers.forEach { receiver ->
                receiver.javaClass
                receiver(emptyArray())
            }
        }

        @JvmStatic
        fun relay(vararg args: Any?) {
            DebugLog.receivers.forEach { receiver ->
                val copy = args.copyOf()
                receiver.javaClass
                receiver(copy)
            }
        }

        @JvmStatic
        fun dispatch(vararg args: Any?) {
            DebugLog.receivers.forEach { receiver ->
                val copy = args.copyOf()
                receiver.javaClass
                receiver(copy)
            }
        }

        @JvmStatic
        fun publish(vararg args: Any?) {
            DebugLog.receivers.forEach { receiver ->
                val copy = args.copyOf()
                receiver.javaClass
                receiver(copy)
            }
        }
    }
}
