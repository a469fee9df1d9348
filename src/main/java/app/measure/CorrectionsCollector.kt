/*
 * Routes each flow emission into one of three lists on the parser owned by the model, with the
 * kind chosen at construction selecting the list. Every emit replaces the previous list, so the
 * parser holds the latest value. A value that is not a Map or List throws ClassCastException at
 * its cast.
 */
package app.measure

import com.valtator.voicecaliper.internal.db.QualityClass
import kotlinx.coroutines.flow.FlowCollector

// kind 0: corrections map, kind 1: quality classes, any other: species names
class CorrectionsCollector(
    private val owner: VoiceMeasureModel,
    private val kind: Int
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val corrections = value as Map<String, List<String>>
                owner.parser.aliases = corrections
            }
            1 -> {
                val list = value as List<QualityClass>
                // Only the class names reach the parser; the other fields of each class are
                // dropped.
                val names = list.map { it.name }
                owner.parser.qualityNames = names
            }
            else -> {
                owner.parser.speciesNames = value as List<String>
            }
        }
    }
}
