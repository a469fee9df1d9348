package mellavex

import app.wood.ModelSource

object PreviewFactory : () -> Any {

  /**
   * Each call returns a new ModelSource instance; nothing is cached between calls.
   */
  override fun invoke(): Any = ModelSource()
}
