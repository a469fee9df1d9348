// Converted copies of library code (Guava, okio, emoji2, datastore, ...) that the shrinker had merged into
// MeasureFormatter. No job reaches them; this file is left out of the compile (pom.xml).
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Build
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.fragment.app.Fragment
import io.buffer.Buffer2
import io.buffer.ByteString
import io.buffer.RealBufferedSource
import io.buffer.Source
import checks.Preconditions
import com.valtator.voicecaliper.R
import com.google.android.gms.tasks.Task
import compat.UtilsHelper
import app.compat.ListenableFuture
import coroutines.CoroutineLaunchers
import coroutines.Dispatchers
import coroutines.suspendCancellableCoroutine
import corruption.CorruptionHandler
import app.datastore.DataStoreProperty
import app.datastore.NoOpContextCallback
import emoji.Api28Helper
import emoji.EmojiCompatConfig
import emoji.ProviderEmojiFontLoader
import kotlin.jvm.internal.ClassReference
import app.wood.db.DelegateHolder
import metadata.FontMetadata
import preferences.BlockRunner
import store.PreferenceStore
import support.EmojiMetadataRepo
import support.FontProviderRequest
import support.LazyViewModel
import tasks.DirectExecutor
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Subclasses supply a failure callback, a load callback and a float get/set pair on an untyped
 * target; none of the companion's helpers call these abstract members.
 */
abstract class MeasureFormatter {

    abstract fun onFailed(throwable: Throwable)

    abstract fun onLoaded(repo: EmojiMetadataRepo)

    abstract fun setValue(target: Any?, value: Float)

    abstract fun getValue(target: Any?): Float

    /**
     * Stateless static helpers, several of which build on each other: the index checks format
     * their messages through badPositionIndexes and formatMessageLeniently, and findEntryIndex
     * reads and writes tables made by allocateTable.
     */
    companion object {

        @JvmStatic
        fun badPositionIndexes(index: Int, size: Int, desc: String): String {
            // Assumes the index is already known to be out of range and only picks the message. A
            // negative index wins; otherwise the index was too large, so index 5, size 3 and desc
            // "index" give "index (5) must not be greater than size (3)". A negative size throws
            // IllegalArgumentException from require instead.
            return if (index < 0) {
                formatMessageLeniently("%s (%s) must not be negative", desc, *arrayOf<Any>(index))
            } else require(size >= 0) { "negative size: $size" } .let {
                formatMessageLeniently(
                    "%s (%s) must not be greater than size (%s)",
                    desc,
                    *arrayOf<Any>(index, size)
                )
            }
        }

        suspend fun <T> Task<T>.awaitTask(): T {
            // Fast path for a task that has already finished: a stored exception is rethrown
            // before the cancelled flag is checked, and only a task with neither returns its
            // result without suspending.
            if (isComplete) {
                val e = exception
                return if (e == null) {
                    if (isCanceled) {
                        throw CancellationException("Task $this was cancelled normally.")
                    } else {
                        result
                    }
                } else {
                    throw e
                }
            }

            // Otherwise it suspends and registers a completion listener on DirectExecutor, handing
            // the continuation to a DelegateHolder that receives the completion callback.
            return suspendCancellableCoroutine { cont ->
                addOnCompleteListener(
                    DirectExecutor,
                    DelegateHolder(cont, 28)
                )
            }
        }

        // Maps the view's visibility to a state code: 2 visible, 3 gone, 4 invisible.
        @JvmStatic
        fun View.getVisibilityCode(): Int {
            // A fully transparent view that is still VISIBLE counts as invisible (4), and any
            // visibility value other than the three constants throws.
            return if (alpha == 0f && visibility == View.VISIBLE) {
                4
            } else when (visibility) {
                View.VISIBLE -> 2
                View.INVISIBLE -> 4
                View.GONE -> 3
                else -> throw IllegalArgumentException("Unknown visibility $visibility")
            }
        }

        @JvmStatic
        fun formatMessageLeniently(
            template: String,
            vararg args: Any?
        ): String {

            // The arguments are replaced in place by their string forms.
            @Suppress("UNCHECKED_CAST")
            val inputs = args as Array<Any?>
            // A failing toString becomes a marker such as "<Foo@1a2b threw
            // java.lang.RuntimeException>" and is logged as a warning, so an Exception from one
            // argument does not abort the message.
            for (i in inputs.indices) {
                val inputArg = inputs[i]
                inputs[i] = if (inputArg == null) {
                    "null"
                } else {
                    try {
                        inputArg.toString()
                    } catch (e: Exception) {
                        val objectToString = inputArg.javaClass.name +
                                '@' +
                                Integer.toHexString(System.identityHashCode(inputArg))
                        val logger: Logger = Logger.getLogger("com.google.common.base.Strings")
                        val level = Level.WARNING
                        val msg: String =
                            objectToString.let { "Exception during lenientFormat for $it" }
                        logger.log(level, msg, e)
                        val eClassName = e.javaClass.name
                        // The extra 9 chars cover the fixed text "<", " threw " and ">".
                        StringBuilder(9 + objectToString.length + eClassName.length)
                            .append("<")
                            .append(objectToString)
                            .append(" threw ")
                            .append(eClassName)
                            .append(">")
                            .toString()
                    }
                }
            }


            // Reserves 16 chars per argument. The loop fills %s placeholders left to right with
            // one argument each and stops early when the template runs out of placeholders.
            val builder = StringBuilder(template.length + 16 * inputs.size)
            var templateStart = 0
            var i = 0
            while (i < inputs.size) {
                val placeholderStart: Int = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(inputs[i])
                templateStart = placeholderStart + 2
                i++
            }
            // Copies the rest of the template, so any %s beyond the number of arguments stays in
            // the output literally.
            builder.append(template, templateStart, template.length)


            // Surplus arguments are appended in brackets rather than dropped: template "a %s b"
            // with arguments 1 and 2 gives "a 1 b [2]".
            if (i < inputs.size) {
                builder.append(" [")
                builder.append(inputs[i++])
                while (i < inputs.size) {
                    builder.append(", ")
                    builder.append(inputs[i++])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: ListenableFuture<*>): Any? {
            // The future must already be done, otherwise this throws IllegalStateException with
            // the future's string form, so get is expected to return without waiting for a result.
            check(future.isDone) {
                formatMessageLeniently("Future was expected to be done: %s", future)
            }
            var interrupted = false
            try {
                // An interrupt during get is swallowed and the call is retried until it returns or
                // throws ExecutionException; the finally block then sets the interrupt flag again
                // so callers still see the interruption.
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun getThemeResourceId(context: android.content.Context, themeAttrId: Int): Int {
            // Resolves the attribute against the fixed android.R.style.Animation_Activity style,
            // not the context's theme, and getResourceId yields -1 when that style has no resource
            // for it.
            val theme = context.obtainStyledAttributes(
                android.R.style.Animation_Activity, intArrayOf(themeAttrId)
            )
            val resourceId = theme.getResourceId(0, -1)
            // The TypedArray must be recycled after use, so the id is copied out before recycling.
            theme.recycle()
            return resourceId
        }

        @JvmStatic
        fun View.setBackPressedOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
            // The owner is stored under the R.id.back_pressed_owner tag key, and any lookup must
            // use that same id.
            setTag(R.id.back_pressed_owner, onBackPressedDispatcherOwner)
        }

        @JvmStatic
        fun createEmojiFontConfig(context: Context): EmojiCompatConfig? {
            // On API 28 and up the Api28Helper variant is used for the getSignatures call below;
            // older releases use the base UtilsHelper.
            val fontRequestApi: UtilsHelper =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Api28Helper() else UtilsHelper()
            val pm = context.packageManager
            Preconditions.checkNotNull(pm, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            // The first system app that provides the emoji font.
            var fontProviderInfo: ProviderInfo? = null
            // Among providers that answer the LOAD_EMOJI_FONT action, only one whose application
            // has FLAG_SYSTEM is accepted, and the first such provider wins; entries without
            // providerInfo are skipped.
            for (resolveInfo in pm.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                if (applicationInfo != null &&
                    (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                ) {
                    fontProviderInfo = info
                    break
                }
            }
            var request: FontProviderRequest? = null
            if (fontProviderInfo != null) {
                try {
                    // All signatures of the provider package form one signature set inside a
                    // single-element list. NameNotFoundException is logged and leaves request
                    // null.
                    val signatures = fontRequestApi.getSignatures(
                        pm,
                        fontProviderInfo.packageName
                    )
                    val list = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        list.add(signature.toByteArray())
                    }
                    val signatureSets = Collections.singletonList<List<ByteArray>>(list)
                    request = FontProviderRequest(
                        fontProviderInfo.authority,
                        fontProviderInfo.packageName,
                        "emojicompat-emoji-font",
                        signatureSets
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            // Returns null when no system provider was found or its signatures could not be read.
            return if (request != null) {
                EmojiCompatConfig(
                    ProviderEmojiFontLoader(
                        context,
                        request
                    )
                )
            } else {
                null
            }
        }

        @JvmStatic
        fun Source.toBufferedSource(): RealBufferedSource =
            RealBufferedSource(this)

        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            return try {
                // Looked up by reflection: if the class or method is missing, or the call throws,
                // the Throwable catch returns an empty set.
                val method: Method =
                    Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                val result = method.invoke(null)
                if (result == null) {
                    Collections.emptySet<Any>()
                } else {
                    val set = result as Set<*>
                    // The whole result is rejected, not filtered, if any element is not an
                    // IntArray.
                    for (item in set) {
                        if (item !is IntArray) {
                            return Collections.emptySet<Any>()
                        }
                    }
                    set
                }
            } catch (exception: Throwable) {
                Collections.emptySet<Any>()
            }
        }

        @JvmStatic
        fun allocateTable(size: Int): Any {
            // The size must be a power of two from 2 to 2^30, so 1024 passes while 1000 or 1 throw
            // IllegalArgumentException.
            require(!(size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size)) { "must be power of 2 between 2^1 and 2^30: $size" }
            // Picks the narrowest element type for the size: a ByteArray up to 256 entries, a
            // ShortArray up to 65536, and an IntArray above that. getTableEntry and setTableEntry
            // branch on these same three array types.
            return if (size <= 256) {
                ByteArray(size)
            } else if (size <= 65536) {
                ShortArray(size)
            } else IntArray(size)
        }

        @JvmStatic
        fun getTableEntry(index: Int, table: Any): Int {
            return if (table is ByteArray) {
                // Masking reads bytes and shorts as unsigned, so a byte written from 200 reads
                // back as 200, not -56.
                table[index].toInt() and 0xFF
            } else if (table is ShortArray) {
                table[index].toInt() and 0xFFFF
            } else {
                (table as IntArray)[index]
            }
        }

        @JvmStatic
        fun setTableEntry(stride: Int, value: Int, table: Any) {
            if (table is ByteArray) {
                // Narrowing keeps only the low 8 or 16 bits, so stored values must fit the array
                // type that allocateTable chose. The stride parameter is the slot index.
                table[stride] = value.toByte()
            } else if (table is ShortArray) {
                table[stride] = value.toShort()
            } else {
                (table as IntArray)[stride] = value
            }
        }

        @JvmStatic
        fun smearedHashCode(key: Any?): Int {
            // A null key hashes as 0, so null keys are accepted and all of them share one bucket.
            return smear(if (key == null) 0 else key.hashCode())
        }

        @JvmStatic
        fun smear(hashCode: Int): Int {
            // Multiplies, rotates left by 15 and multiplies again, all with 32-bit wraparound. The
            // result gives both the bucket and the stored prefix in findEntryIndex.
            return (0x1b873593 * Integer.rotateLeft((hashCode * -0x3361d2af), 15)
                    ).toInt()
        }

        // Removes the entry for key (and value, if given) from its hash chain and returns its index, or -1.
        @JvmStatic
        fun findEntryIndex(
            key: Any?, value: Any?, hash: Int, table: Any,
            nextInChain: IntArray, tableKeys: Array<Any?>,
            tableValues: Array<Any?>?
        ): Int {

            // The hash parameter is used as a mask (table size minus one). The low bits of the
            // smeared hash pick the bucket, and the remaining high bits are a prefix stored with
            // each chain link; with mask 7, smeared 0x2B gives bucket 3 and prefix 0x28.
            val smearedHash = smearedHashCode(key)
            val tableIndex = smearedHash and hash
            var entryIndex = getTableEntry(tableIndex, table)
            // ENDPOINT in the bucket means nothing is stored there, so the key is absent.
            if (entryIndex == ENDPOINT) {
                return -1
            }
            val hashPrefix = smearedHash and hash.inv()
            var next = -1
            while (true) {
                // Table and chain links are stored one-based.
                entryIndex--
                val entry = nextInChain[entryIndex]
                // Each nextInChain word packs that entry's hash prefix in the bits above the mask
                // and its one-based successor in the bits below. The cheap prefix compare runs
                // before equals, and values are compared only when tableValues is given.
                if (entry and hash.inv() == hashPrefix && equalsNullSafe(
                        key,
                        tableKeys[entryIndex]
                    ) && (tableValues == null || equalsNullSafe(
                        value,
                        tableValues[entryIndex]
                    ))
                ) {

                    val newNext = entry and hash
                    // If the match was the first entry in the bucket, the bucket takes over its
                    // successor; otherwise only the link bits of the previous entry change and
                    // that entry keeps its own prefix. The key and value arrays are not touched,
                    // and the returned index is zero-based.
                    if (next == -1) {
                        setTableEntry(tableIndex, newNext, table)
                        return entryIndex
                    }

                    nextInChain[next] = maskedMerge(
                        nextInChain[next],
                        newNext,
                        hash
                    )
                    return entryIndex
                }

                val newNext = entry and hash
                // A zero link means the chain ended without a match.
                if (newNext == ENDPOINT) {
                    return -1
                }

                next = entryIndex

                entryIndex = newNext
            }
        }

        @JvmStatic
        fun maskedMerge(target: Int, source: Int, mask: Int): Int {
            // Takes the bits under mask from source and all other bits from target: target 0x2D,
            // source 2 and mask 7 give 0x2A.
            return target and mask.inv() or (source and mask)
        }

        @JvmStatic
        fun equalsNullSafe(key: Any?, entry: Any?): Boolean {
            // The identity check comes first, so two nulls or the same instance match without
            // calling equals, and a null key never equals a non-null entry.
            return if (key === entry) {
                true
            } else if (key == null) {
                false
            } else {
                key == entry
            }
        }

        /**
         * Zero marks both an empty bucket and the end of a chain, which is why stored indexes are
         * shifted up by one.
         */
        private const val ENDPOINT = 0

        @JvmStatic
        fun expandCapacity(oldCapacity: Int, minCapacity: Int): Int {
            // A negative minimum means the caller's size arithmetic overflowed Int.
            if (minCapacity < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            // Grows by half plus one; if that is still too small, it jumps to the next power of
            // two at or above minCapacity. Old 10 with min 12 gives 16, while old 4 with min 20
            // gives 7, which is too small, so 32.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
            }
            // A result that overflowed to a negative number is capped at Int.MAX_VALUE.
            return if (newCapacity >= 0) newCapacity else Integer.MAX_VALUE
        }

        @JvmStatic
        fun toByteString(string: String): ByteString {
            // Encodes the string as UTF-8 and presets the ByteString's utf8 field to the source
            // string.
            val data = string.toByteArray(Charsets.UTF_8)
            val result = ByteString(data)
            result.utf8 = string
            return result
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // A position index may equal size (one past the end): size 3 accepts 0 to 3 and
            // rejects 4 with "index (4) must not be greater than size (3)".
            if (index < 0 || index > size) {
                val badIndex: String =
                    MeasureFormatter.badPositionIndexes(index, size, "index")
                throw IndexOutOfBoundsException(badIndex)
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Valid when 0 <= start <= end <= size. The message names the first failing rule in
            // this order: start out of range, end out of range, then order. For example, start 2,
            // end 1, size 5 gives "end index (1) must not be less than start index (2)".
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException((
                        if (start < 0 ||
                            start > size
                        ) {
                            MeasureFormatter.badPositionIndexes(
                                start,
                                size,
                                "start index"
                            )
                        } else if (end < 0 ||
                            end > size
                        ) {
                            MeasureFormatter.badPositionIndexes(
                                end,
                                size,
                                "end index"
                            )
                        } else {
                            formatMessageLeniently(
                                "end index (%s) must not be less than start index (%s)",
                                *arrayOf<Any>(end, start)
                            )
                        }).toString())
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Unlike a position index, an element index must be below size: size 3 rejects index 3
            // with "index (3) must be less than size (3)".
            if (index >= 0 && index < size) {
                return
            }
            val message = if (index >= 0) {
                // A negative size is reported as IllegalArgumentException instead of the index
                // error.
                require(size >= 0) { "negative size: $size" }
                formatMessageLeniently("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                formatMessageLeniently("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkElementsNotNull(count: Int, values: Array<Any?>) {
            // Only the first count slots are checked, and the exception message gives the first
            // null index.
            for (i in 0 until count) {
                if (values[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun checkNonNegative(argument: Int, variableName: String) {
            if (argument < 0) {
                throw IllegalArgumentException("$variableName cannot be negative but was: $argument")
            }
        }

        @JvmStatic
        fun checkOffsetAndCount(
            numElements: Long,
            offset: Long,
            byteCount: Long
        ) {
            // Infix or binds tighter than <, so (offset or byteCount) is negative when either
            // value has its sign bit set. The subtraction form avoids overflowing offset +
            // byteCount; size 10, offset 8 and count 3 fail because 2 < 3.
            if (offset or byteCount < 0L || offset > numElements || numElements - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$numElements offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun project(encoded: MappedByteBuffer): FontMetadata {
            // Works on a duplicate so the caller's buffer position stays unchanged; the returned
            // metadata keeps this duplicate.
            val localBuffer = encoded.duplicate()
            localBuffer.order(ByteOrder.BIG_ENDIAN)
            // Follows the OpenType header: skips the 4-byte version, reads the unsigned table
            // count, then skips the three 2-byte search fields.
            localBuffer.position(localBuffer.position() + 4)
            val count = localBuffer.short.toInt() and 0xffff
            // A table count over 100 is rejected as unreadable.
            if (count > 100) {
                throw IOException("Cannot read metadata.")
            }
            localBuffer.position(localBuffer.position() + 6)

            var tableOffset = -1L
            for (i in 0 until count) {
                // Each 16-byte table record holds tag, checksum, offset and length, and only the
                // tag and offset are kept.
                val tag = localBuffer.int
                localBuffer.position(localBuffer.position() + 4)
                val offset = localBuffer.int.toLong() and 0xffffffffL
                localBuffer.position(localBuffer.position() + 4)
                // 1835365473 is the "meta" table tag.
                if (tag == 1835365473) {
                    tableOffset = offset
                    break
                }
            }
            if (tableOffset != -1L) {
                // Moves to the meta table (this is the same as setting position to tableOffset),
                // then skips its version, flags and reserved words to reach the data-map count.
                localBuffer.position(localBuffer.position() + (tableOffset - localBuffer.position()).toInt())
                localBuffer.position(localBuffer.position() + 12)
                val entryCount = localBuffer.int.toLong() and 0xffffffffL
                var i = 0
                while (i < entryCount) {
                    // Each data map is 12 bytes: a tag, an offset from the meta table start, and a
                    // length that is read and discarded.
                    val tag = localBuffer.int
                    val offset = localBuffer.int.toLong() and 0xffffffffL
                    localBuffer.int
                    // 1164798569 and 1701669481 are the "Emji" and "emji" tags.
                    if (tag == 1164798569 || tag == 1701669481) {
                        localBuffer.position((offset + tableOffset).toInt())
                        val metadata = FontMetadata(2)
                        // The payload is read little-endian. Its first int is the offset to the
                        // root table, and the root's first int is the signed distance back to its
                        // vtable, whose first short is the vtable size; a root offset of 12 at
                        // payload position p puts the root at p + 12.
                        localBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val rootOffset = localBuffer.getInt(localBuffer.position())
                        val position = localBuffer.position() + rootOffset
                        metadata.buffer = localBuffer
                        metadata.position = position
                        val vtableStart = position - localBuffer.getInt(position)
                        metadata.vtableStart = vtableStart
                        metadata.vtableSize = (metadata.buffer as ByteBuffer).getShort(vtableStart).toInt()
                        return metadata
                    }
                    i++
                }
            }
            // Reached when there is no meta table or no matching data map.
            throw IOException("Cannot read metadata.")
        }

        @JvmStatic
        fun memoize(supplier: ValueSupplier): ValueSupplier {
            // A supplier that already has a memoizing type is returned as it is, so wrapping twice
            // adds no layer. A Serializable supplier gets the Serializable wrapper, and any other
            // supplier becomes the delegate of a new non-serializable one.
            if (supplier is NonSerializableMemoizingValueSupplier || supplier is MemoizingValueSupplier) {
                return supplier
            }
            return if (supplier is Serializable) {
                MemoizingValueSupplier(supplier)
            } else {
                NonSerializableMemoizingValueSupplier().also { it.delegate = supplier }
            }
        }

        @JvmStatic
        fun createDataStoreProperty(
            name: String,
            corruptionHandler: CorruptionHandler?,
            defaultsMask: Int
        ): DataStoreProperty {
            // Bit 2 of the mask selects the default, which is no corruption handler.
            val handler = if (defaultsMask and 2 != 0) null else corruptionHandler
            // Each call builds a new scope on the IO dispatcher with a supervisor job, so no scope
            // is shared between properties.
            val scope = CoroutineLaunchers.createScope(Dispatchers.IO + CoroutineLaunchers.supervisorJob())
            return DataStoreProperty(name, handler, NoOpContextCallback, scope)
        }

        @JvmStatic
        fun rangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
            // There are no bounds checks, so a range past either array's end throws
            // ArrayIndexOutOfBoundsException, and byteCount 0 returns true.
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        // Writes the trie node for byteStrings[fromIndex, toIndex) at byteStringOffset into node.
        @JvmStatic
        fun buildTrieRecursive(
            nodeOffset: Long,
            node: Buffer2,
            byteStringOffset: Int,
            byteStrings: ArrayList<ByteString>,
            fromIndex: Int,
            toIndex: Int,
            indexes: ArrayList<Int>
        ) {
            // Preconditions: the range is non-empty, sorted so that strings with equal bytes at
            // each offset sit together, and every string is at least byteStringOffset long.
            // Offsets count 4-byte ints, and nodeOffset is where node starts in the final buffer.
            var from = fromIndex
            require(from < toIndex)
            for (i in from until toIndex) {
                require(byteStrings[i].size >= byteStringOffset)
            }
            var first = byteStrings[from]
            val last = byteStrings[toIndex - 1]
            var prefixIndex = -1
            // A string that ends exactly at this offset is a complete match at this node, so its
            // index becomes prefixIndex (-1 if there is none) and it leaves the range.
            if (byteStringOffset == first.size) {
                prefixIndex = indexes[from]
                from++
                first = byteStrings[from]
            }
            // Comparing only the first and last strings works because the range is sorted: if they
            // agree at this offset, every string between them agrees too.
            if (first.getByte(byteStringOffset) != last.getByte(byteStringOffset)) {
                // Several different bytes follow: write a select node.
                var selectChoiceCount = 1
                for (i in from + 1 until toIndex) {
                    if (byteStrings[i - 1].getByte(byteStringOffset) != byteStrings[i].getByte(byteStringOffset)) {
                        selectChoiceCount++
                    }
                }
                // Select node layout: choice count, prefixIndex, one byte per choice, then one int
                // per choice, with children starting after those 2 + 2 × count ints. For example,
                // "ab" and "ac" at offset 1 with indexes 0 and 1 give [2, -1, 'b', 'c', 0, 1].
                val childNodesOffset = node.size / 4 + nodeOffset + 2 + selectChoiceCount * 2
                node.writeInt(selectChoiceCount)
                node.writeInt(prefixIndex)
                for (i in from until toIndex) {
                    val rangeByte = byteStrings[i].getByte(byteStringOffset)
                    if (i == from || rangeByte != byteStrings[i - 1].getByte(byteStringOffset)) {
                        node.writeInt(rangeByte.toInt() and 0xff)
                    }
                }
                val childNodes = Buffer2()
                var rangeStart = from
                while (rangeStart < toIndex) {
                    val rangeByte = byteStrings[rangeStart].getByte(byteStringOffset)
                    var rangeEnd = toIndex
                    for (i in rangeStart + 1 until toIndex) {
                        if (rangeByte != byteStrings[i].getByte(byteStringOffset)) {
                            rangeEnd = i
                            break
                        }
                    }
                    // A choice holding one string that ends right after this byte stores that
                    // string's non-negative index. Otherwise it stores the negated int offset of a
                    // child node built into childNodes.
                    if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
                        node.writeInt(indexes[rangeStart])
                    } else {
                        node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                        buildTrieRecursive(
                            childNodesOffset,
                            childNodes,
                            byteStringOffset + 1,
                            byteStrings,
                            rangeStart,
                            rangeEnd,
                            indexes
                        )
                    }
                    rangeStart = rangeEnd
                }
                // Children are appended only after every choice is written, which keeps the
                // precomputed offsets correct.
                node.writeAll(childNodes)
            } else {
                // All share the next bytes: write a scan node.
                val min = Math.min(first.size, last.size)
                var scanByteCount = 0
                var i = byteStringOffset
                // Counts the bytes that first and last share from this offset. The negative count
                // written below marks the node as a scan node rather than a select node.
                while (i < min && first.getByte(i) == last.getByte(i)) {
                    scanByteCount++
                    i++
                }
                // Scan node layout: the negated count, prefixIndex, the shared bytes, then one
                // int. For example, "abc" and "abd" at offset 0 give -2, -1, 'a', 'b', followed by
                // a link to a select node on 'c' and 'd'.
                val childNodesOffset = node.size / 4 + nodeOffset + 2 + scanByteCount + 1L
                node.writeInt(-scanByteCount)
                node.writeInt(prefixIndex)
                val scanEnd = scanByteCount + byteStringOffset
                for (j in byteStringOffset until scanEnd) {
                    node.writeInt(first.getByte(j).toInt() and 0xff)
                }
                // When one string is left, it must end exactly after the scanned bytes and its
                // index is written; otherwise the trailing int links to a child built from
                // scanEnd.
                if (from + 1 == toIndex) {
                    check(scanEnd == byteStrings[from].size)
                    node.writeInt(indexes[from])
                } else {
                    val childNodes = Buffer2()
                    node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                    buildTrieRecursive(childNodesOffset, childNodes, scanEnd, byteStrings, from, toIndex, indexes)
                    node.writeAll(childNodes)
                }
            }
        }

        // Clamps value to [min, 1073741823].
        @JvmStatic
        fun constrainToRange(value: Int, min: Int): Int {
            // The upper bound is fixed, so only a min above it throws. Value -5 with min 0 gives
            // 0, and Int.MAX_VALUE gives 1073741823.
            if (min > 1073741823) {
                throw IllegalArgumentException(
                    formatMessageLeniently(
                        "min (%s) must be less than or equal to max (%s)",
                        min,
                        1073741823
                    )
                )
            }
            return Math.min(Math.max(value, min), 1073741823)
        }

        @JvmStatic
        fun Fragment.createViewModelLazy(
            viewModelClass: ClassReference,
            storeProducer: () -> Any?,
            extrasProducer: () -> Any?,
            factoryProducer: () -> Any?
        ): LazyViewModel {
            // LazyViewModel takes the factory producer before the extras producer, the reverse of
            // this function's parameter order.
            return LazyViewModel(viewModelClass, storeProducer, factoryProducer, extrasProducer)
        }

        suspend fun PreferenceStore.edit(transform: suspend (Any?) -> Unit): Any? {
            return updateData(BlockRunner(transform, null))
        }
    }
}
