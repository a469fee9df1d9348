package mellavex

import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity
import com.opencsv.CSVWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileWriter

class StackExportJob(
  private val activity: MellaVexStackActivity,
  private val headers: Array<String>
) {
  
  /**
   * Writes one CSV row per stack from the current state snapshot, then shows the CSV-saved dialog
   * on the main thread.
   */
  suspend fun execute() {
    val stackList = activity.viewModel.state.value
    val file = activity.exportFiles.fileFor(
      activity, activity.measureId, "pile"
    )
    val fileWriter = FileWriter(file)
    val csvWriter = CSVWriter(fileWriter)
    // Header row
    csvWriter.writeNext(headers)
    val rows = ArrayList<Array<String>>(stackList.size)

    for (stack in stackList) {
      val elementsToExport = arrayOf<String?>(
        stack.stackId,
        stack.species.stripDiacritics(),
        stack.quality.stripDiacritics(),
        stack.verifiedHeight().toString().localizeDecimal(),
        stack.verifiedLength().toString().localizeDecimal(),
        stack.verifiedWidth().toString().localizeDecimal(),
        stack.volumeStr().localizeDecimal())
      // Null fields are dropped rather than written empty, so a row with a null field shifts later
      // columns left.
      rows.add(elementsToExport.filterNotNull().toTypedArray())
    }
    csvWriter.writeAll(rows)
    csvWriter.flush()
    csvWriter.close()
    // Runs only after close, so the dialog shows once the file is fully written.
    withContext(Dispatchers.Main) {
      activity.showCsvSavedDialog(activity)
    }
  }
}
