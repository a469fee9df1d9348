/*
 * Wraps a pattern matching 0 to 100 ASCII letters, digits, '/' or '_'.
 */
package regex

import java.io.Serializable
import java.util.regex.Pattern

class SafeNamePattern : Serializable {
  val pattern: Pattern = Pattern.compile("^[a-zA-Z0-9/_]{0,100}$")

  override fun toString() = pattern.toString()
}
