package mellavex

import app.wood.ExportFiles

object StackExportFilesFactory : () -> Any {

  /**
   * Each call returns a new ExportFiles instance; nothing is cached between calls.
   */
  override fun invoke(): Any = ExportFiles()
}
