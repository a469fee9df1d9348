package mellavex

import app.di.AppConstants
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity
import com.opencsv.CSVWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileWriter

class StackExportJob(
  private val activity: MellaVexStackActivity,
  private val stacks: Array<String>
) {
  
  /**
   * Writes one CSV row per stack from the current state snapshot, then refreshes the activity on
   * the main thread.
   */
  suspend fun execute() {
    val stackList = activity.viewModel.state.value
    val line = activity.exportFiles.fileFor(
      activity, activity.measureId, "pile"
    )
    val filePath = FileWriter(line)
    val language = AppConstants.language
    val csvFile = CSVWriter(filePath)
    // Header row
    csvFile.writeNext(stacks)
    val stackNumber = ArrayList<Array<String>>(stackList.size)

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
      stackNumber.add(elementsToExport.filterNotNull().toTypedArray())
    }
    csvFile.writeAll(stackNumber)
    csvFile.flush()
    csvFile.close()
    // Runs only after close, so the refresh happens once the file is fully written.
    withContext(Dispatchers.Main) {
      activity.showCsvSavedDialog(activity)
    }
  }
}
