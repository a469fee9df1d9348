package app.ui.wood

import com.opencsv.CSVWriter
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mellavex.localizeDecimal

internal class WoodCsvExportCoroutine(
    private val activity: MellaVexActivity,
    private val headers: Array<String>,
    private val includeVolume: Boolean,
) {
    suspend fun run() {
        val woods = activity.viewModel.state.value
        val file = activity.exportFiles.fileFor(
            activity, activity.measureId,
            activity.viewModel.appType.fileNameSuffix(),
        )
        val fileWriter = FileWriter(file)
        // The CSV writer wraps this FileWriter, so closing the writer below also ends the file.
        val csvWriter = CSVWriter(fileWriter)
        try {
            // opencsv keeps a write error instead of throwing it, and the data rows are still
            // written after it; the kept error fails the export below.
            csvWriter.writeNext(headers)
        } catch (e: IOException) {
            // a failed header row does not stop the rows
        }
        // Sized to the snapshot of woods taken above; woods emitted later are not exported.
        val list = ArrayList<Array<String>>(woods.size)
        for (wood in woods) {
            val woodId = wood.woodId
            val species = wood.species
            val quality = wood.quality
            val length = wood.verifiedLength("").toString().localizeDecimal()
            val diameter = wood.verifiedDiameter().toString().localizeDecimal()
            // Null when volume is excluded, so filterNotNull drops the column and each row has
            // five fields instead of six.
            val volume =
                wood.volumeStr("").localizeDecimal()
                    .takeIf { includeVolume }
            list.add(
                listOf(woodId, species, quality, length, diameter, volume)
                    .filterNotNull()
                    .toTypedArray(),
            )
        }
        // The file is closed whatever happens; a write error skips the dialog and goes to the
        // export's error handler.
        try {
            csvWriter.writeAll(list)
            csvWriter.flush()
            csvWriter.exception?.let { throw it }
        } finally {
            csvWriter.close()
        }
        // The saved dialog touches views, so it is shown on the main dispatcher after the file is
        // closed.
        withContext(Dispatchers.Main) {
            CsvSavedDialogJob(activity, null).invoke(this, null)
        }
    }
}
