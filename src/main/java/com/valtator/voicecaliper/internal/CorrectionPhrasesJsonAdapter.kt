/*
 * Reads and writes CorrectionPhrases as a JSON object with the keys eng, pl and de, and one shared
 * map adapter decodes all three. fromJson records which keys it saw in a bit mask. When all three
 * are present it calls the primary constructor; otherwise it calls Kotlin's defaults constructor
 * through reflection, so missing keys become empty maps. That constructor is looked up once and
 * cached. toJson always writes all three keys.
 */
package com.valtator.voicecaliper.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CorrectionPhrasesJsonAdapter(moshi: Moshi) : JsonAdapter<CorrectionPhrases>() {

    /**
     * The index order here (0 eng, 1 pl, 2 de) must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eng", "pl", "de")

    private val mapAdapter: JsonAdapter<Map<String, List<String>>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java,
            ),
        ),
        setOf(),
        "eng",
    )

    @Volatile
    private var cachedConstructor: Constructor<CorrectionPhrases>? = null


    override fun fromJson(reader: JsonReader): CorrectionPhrases {
        reader.beginObject()

        var engMap: Map<String, List<String>>? = null
        var plMap: Map<String, List<String>>? = null
        var deMap: Map<String, List<String>>? = null
        // All bits start set, and reading a key clears its bit (1, 2 or 4), so a bit still set
        // marks a parameter that takes its default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws rather than counting as missing, and a repeated
                    // key overwrites the earlier value.
                    engMap = mapAdapter.fromJson(reader) ?: throw unexpectedNull("eng", "eng", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    plMap = mapAdapter.fromJson(reader) ?: throw unexpectedNull("pl", "pl", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    deMap = mapAdapter.fromJson(reader) ?: throw unexpectedNull("de", "de", reader)
                    mask = mask and 4.inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -8 is -1 with bits 0 to 2 cleared, so it means all three keys were read. For example, if
        // only pl is present the mask is -3, and eng and de take their defaults.
        return if (mask == -8) {
            CorrectionPhrases(engMap!!, plMap!!, deMap!!)
        } else {
            // Concurrent callers may each look up the constructor; whichever result is stored last
            // is the one reused.
            val localConstructor: Constructor<CorrectionPhrases> = cachedConstructor ?: CorrectionPhrases::class.java.getDeclaredConstructor(
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                cachedConstructor = it
            }
            localConstructor.newInstance(engMap, plMap, deMap, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CorrectionPhrases?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("eng")
        mapAdapter.toJson(writer, value_.eng)

        writer.name("pl")
        mapAdapter.toJson(writer, value_.pl)

        writer.name("de")
        mapAdapter.toJson(writer, value_.de)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CorrectionPhrases)"

}
