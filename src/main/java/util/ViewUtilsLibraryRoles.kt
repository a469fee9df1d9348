// Converted copies of library code (okio, material TabLayout, androidx navigation/emoji2/cardview) that
// the shrinker had merged into ViewUtils; no job reaches them, so they are left out of the compile.
package util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import anim.Interpolation
import card.RoundedDrawable
import card.ShadowPadding
import com.google.android.material.tabs.TabLayout
import common.CardDelegate
import extras.ExtrasKey
import files.FilePath
import handlers.FailureException
import handlers.FailureHandler
import java.util.UUID
import kotlin.math.ceil
import markers.Marker
import menu.MenuCallback
import menu.MenuModel
import model.CountedEntry
import nav.BackStackEntry
import nav.Destination
import nav.StoreProvider
import resources.ResourceFiles
import richtext.SpannedText
import spans.GlyphSpan
import regex.StringUtils
import tabs.TabItemView
import units.DisplayUnits

/**
 * An open class with default implementations of four callback interfaces, most of them no-ops or
 * fixed answers. Its companion holds static helpers for tab-indicator geometry, back-stack
 * entries, line paths and deleting text around the cursor.
 */
open class ViewUtils : Marker, FailureHandler, ExtrasKey, MenuCallback {

    companion object {
        /**
         * Decides by the file name's suffix only. A name ending in ".class" gives false, and any
         * other name gives true.
         */
        @JvmStatic
        fun isNotClassFile(file: FilePath): Boolean {
            val root = ResourceFiles.ROOT
            return !StringUtils.endsWith(file.name, ".class", true)
        }

        /**
         * Returns the rectangle that a tab indicator should cover. A null tab gives an empty RectF
         * at the origin.
         */
        @JvmStatic
        fun getViewBounds(tabLayout: TabLayout, tab: View?): RectF {
            if (tab == null) {
                return RectF()
            }
            // When the indicator does not span the whole tab, it is centred on the tab and sized
            // to the tab's content. For example, with left 100, right 300 and a content width of
            // 49px (above the minimum), halfWidth is 24 and the rectangle runs from 176 to 224.
            // The integer halving loses the odd pixel.
            if (!tabLayout.isTabIndicatorFullWidth && tab is TabItemView) {
                val contentWidth = tab.contentWidth
                val contentHeight = tab.contentHeight
                // Content is never narrower than 24dp
                val minWidth = DisplayUnits.dpToPx(tab.context, 24).toInt()
                val width = if (contentWidth < minWidth) minWidth else contentWidth
                val left = tab.left
                val centerX = (tab.right + left) / 2
                val top = tab.top
                val centerY = (tab.bottom + top) / 2
                val halfWidth = width / 2
                val contentTop = centerY - contentHeight / 2
                val contentBottom = centerY + contentHeight / 2
                return RectF(
                    (centerX - halfWidth).toFloat(), contentTop.toFloat(),
                    (halfWidth + centerX).toFloat(), contentBottom.toFloat()
                )
            }
            // Otherwise the indicator takes the tab's full frame.
            return RectF(
                tab.left.toFloat(), tab.top.toFloat(),
                tab.right.toFloat(), tab.bottom.toFloat()
            )
        }

        @JvmStatic
        fun createNavBackStackEntry(
            context: Context?, destination: Destination, arguments: Bundle?,
            hostLifecycleState: Lifecycle.State, viewModelStore: StoreProvider?,
        ): BackStackEntry {
            // Each call gets a fresh random id, so two entries for the same destination are never
            // equal by id.
            val id = UUID.randomUUID().toString()

            return BackStackEntry(
                context, destination, arguments, hostLifecycleState, viewModelStore,
                id, null
            )
        }

        /**
         * Builds a path holding one straight segment from the start point to the stop point.
         */
        @JvmStatic
        fun createLine(startX: Float, startY: Float, stopX: Float, stopY: Float): Path {
            return Path().apply {
                moveTo(startX, startY)
                lineTo(stopX, stopY)
            }
        }

        /**
         * Deletes text around a collapsed cursor, but only where the range touches a GlyphSpan,
         * and then it removes every touched span whole. It returns true only when it deleted
         * something.
         */
        @JvmStatic
        fun deleteSurroundingCodePoints(
            connection: InputConnection?, editable: Editable?,
            beforeLength: Int, afterLength: Int, inCodePoints: Boolean
        ): Boolean {
            // Null arguments or negative lengths give false, and nothing is deleted.
            if (editable == null || connection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            // In code-point mode, a surrogate pair counts as one. For "a😀" with the cursor at 3
            // and beforeLength 1, the low surrogate at index 2 sets pendingHigh and the high one
            // at index 1 completes the pair, so start becomes 1.
            if (inCodePoints) {
                // Walk back over beforeLength code points; -1 marks a broken surrogate pair
                start = -1
                var remaining = Math.max(beforeLength, 0)
                var index = selectionStart
                if (index >= 0 && editable.length >= index && remaining >= 0) {
                    var pendingHigh = false
                    while (true) {
                        if (remaining == 0) {
                            start = index
                            break
                        }
                        index--
                        if (index < 0) {
                            // Reaching the text's start with code points left over is accepted as
                            // start 0, unless half of a pair is pending.
                            if (!pendingHigh) {
                                start = 0
                            }
                            break
                        }
                        val ch = editable[index]
                        if (pendingHigh) {
                            if (!Character.isHighSurrogate(ch)) {
                                break
                            }
                            remaining--
                            pendingHigh = false
                        } else if (!Character.isSurrogate(ch)) {
                            remaining--
                        } else if (Character.isHighSurrogate(ch)) {
                            break
                        } else {
                            pendingHigh = true
                        }
                    }
                }

                // Walk forward over afterLength code points; -1 marks a broken surrogate pair
                end = -1
                remaining = Math.max(afterLength, 0)
                index = selectionEnd
                val textLength = editable.length
                if (index >= 0 && textLength >= index && remaining >= 0) {
                    var pendingLow = false
                    while (true) {
                        if (remaining == 0) {
                            end = index
                            break
                        }
                        // Running past the end is accepted as end = length, unless a high
                        // surrogate is still waiting for its low half.
                        if (index >= textLength) {
                            if (!pendingLow) {
                                end = textLength
                            }
                            break
                        }
                        val ch = editable[index]
                        if (pendingLow) {
                            if (!Character.isLowSurrogate(ch)) {
                                break
                            }
                            remaining--
                            index++
                            pendingLow = false
                        } else if (!Character.isSurrogate(ch)) {
                            remaining--
                            index++
                        } else if (Character.isLowSurrogate(ch)) {
                            break
                        } else {
                            // A high surrogate is stepped over, and the next char must be its low
                            // half.
                            index++
                            pendingLow = true
                        }
                    }
                }
                // A broken pair on either side cancels the whole deletion.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // In char mode the range is just clamped to the text. For example, a cursor at 2
                // with beforeLength 5 gives start 0.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }

            // Only delete when the region touches a span; the whole span goes with it
            val spans = editable.getSpans(
                start, end,
                GlyphSpan::class.java
            )
            // With no GlyphSpan in range, nothing is deleted and false is returned.
            if (spans.isNullOrEmpty()) {
                return false
            }

            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                // The range grows to cover every touched span. For example, a span 4..8 with a
                // range 6..7 gives 4..8.
                start = Math.min(spanStart, start)
                end = Math.max(spanEnd, end)
            }
            start = Math.max(start, 0)
            end = Math.min(end, editable.length)
            // The batch makes the input method see the deletion as one edit.
            connection.beginBatchEdit()
            editable.delete(start, end)
            connection.endBatchEdit()
            return true
        }

    }

    /**
     * Menu changes are ignored.
     */
    override fun onMenuChanged(menu: MenuModel, flag: Boolean) {
    }

    /**
     * Always throws the given error, so no value is ever returned.
     */
    override fun rethrow(error: FailureException): Any? {
        throw error
    }

    /**
     * Returns 1 whatever the width and height are.
     */
    open fun getAspectRatio(width: Float, height: Float): Float {
        return 1f
    }

    /**
     * Never claims a menu.
     */
    override fun canHandle(menu: MenuModel): Boolean {
        return false
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException when the package is not installed.
        val pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return pInfo.signatures
    }

    /**
     * The item must be a CountedEntry, or the cast throws ClassCastException.
     */
    open fun getCount(item: Any): Int {
        val entry: CountedEntry = item as CountedEntry
        return entry.count
    }

    /**
     * Same cast rule as getCount.
     */
    open fun isEnabled(item: Any): Boolean {
        val entry: CountedEntry = item as CountedEntry
        return entry.enabled
    }

    /**
     * True only for SpannedText instances, and false for null.
     */
    open fun isSpanned(charSequence: CharSequence?): Boolean {
        return charSequence is SpannedText
    }

    open fun setCardRadius(holder: CardDelegate, padding: Float) {
        val drawable = holder.background as RoundedDrawable
        val cardView = holder.cardView as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The drawable is changed and redrawn only when the padding or either card flag differs
        // from what it already holds.
        if (padding != drawable.padding || drawable.useCompatPadding != useCompatPadding ||
            drawable.preventCornerOverlap != preventCornerOverlap
        ) {
            drawable.padding = padding
            drawable.useCompatPadding = useCompatPadding
            drawable.preventCornerOverlap = preventCornerOverlap
            drawable.updateBounds(null)
            drawable.invalidateSelf()
        }
        // Without compat padding the card gets no shadow padding. Otherwise each side is rounded
        // up, so 3.2 becomes 4.
        if (!cardView.useCompatPadding) {
            holder.setShadowPadding(0, 0, 0, 0)
        } else {
            val current = holder.background as RoundedDrawable
            val currentPadding = current.padding
            val radius = current.radius
            val horizontal = ceil(
                ShadowPadding.horizontal(currentPadding, radius, cardView.preventCornerOverlap).toDouble()
            ).toInt()
            val vertical = ceil(
                ShadowPadding.vertical(currentPadding, radius, cardView.preventCornerOverlap).toDouble()
            ).toInt()
            holder.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    open fun setIndicatorBounds(
        tabLayout: TabLayout, startView: View?, endView: View?,
        fraction: Float, tabIndicator: Drawable,
    ) {
        // Bounds of the tab the indicator moves from and of the tab it moves to.
        val lStart = getViewBounds(tabLayout, startView)
        val lEnd = getViewBounds(tabLayout, endView)
        // Only the left and right edges move with fraction, and top and bottom keep the
        // indicator's current values.
        tabIndicator.setBounds(
            Interpolation.lerp(lStart.left.toInt(), lEnd.left.toInt(), fraction),
            tabIndicator.bounds.top,
            Interpolation.lerp(lStart.right.toInt(), lEnd.right.toInt(), fraction),
            tabIndicator.bounds.bottom
        )
    }
}
