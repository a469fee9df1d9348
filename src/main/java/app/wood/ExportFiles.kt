package app.wood

import android.content.Context
import android.os.Environment
import java.io.File

/** Where the CSV exports of the preview screens go: the app's own documents folder. */
class ExportFiles {
    /**
     * Example: measure m1 with suffix trees gives m1_trees.csv. The same id and suffix always map
     * to the same file.
     */
    fun fileFor(context: Context, measureId: String, suffix: String): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "${measureId}_$suffix.csv")
}
