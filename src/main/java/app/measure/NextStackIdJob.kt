/*
 * Emits NewId holding one more than the largest numeric stack ID, or 1 when none parse; for
 * example, IDs "3", "x" and "7" give 8.
 */
package app.measure

import com.valtator.voicecaliper.internal.Stack
import kotlinx.coroutines.flow.first

class NextStackIdJob(val viewModel: MeasureStackViewModel) {

    suspend operator fun invoke() {
        val list = viewModel.stacks.first()
        val next = list?.mapNotNull { stack: Stack -> runCatching { stack.stackId.toLong() }.getOrNull() }
            ?.maxOrNull()?.plus(1) ?: 1L
        viewModel.events.emit(NewId(next))
    }
}
