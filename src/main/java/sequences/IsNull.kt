/*
 * A singleton predicate that is true only for null arguments.
 */
package sequences

object IsNull : (Any?) -> Boolean {
    override fun invoke(x: Any?): Boolean = x == null
}
