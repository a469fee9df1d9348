package app.model

import com.valtator.voicecaliper.internal.CorrectionPhrases
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Creates the JSON adapter used to read and write the stored [CorrectionPhrases].
 */
internal object CorrectionPhrasesAdapterProvider : () -> JsonAdapter<CorrectionPhrases> {

    /**
     * A new Moshi instance and adapter are built on every call; callers should keep the result
     * rather than invoke repeatedly.
     */
    override fun invoke(): JsonAdapter<CorrectionPhrases> {
        val moshi = Moshi.Builder().build()
        return moshi.adapter(CorrectionPhrases::class.java)
    }
}
