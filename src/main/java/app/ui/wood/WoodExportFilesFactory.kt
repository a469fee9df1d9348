package app.ui.wood

import app.wood.ExportFiles

/**
 * Each call returns a new ExportFiles; no instance is shared.
 */
internal object WoodExportFilesFactory : () -> ExportFiles {
    /**
     * As a singleton function object, it can be passed wherever a () -> ExportFiles is expected.
     */
    override fun invoke(): ExportFiles = ExportFiles()
}
