/*
 * Base for list rows; kind is fixed at construction, and Header passes 0.
 */
package tuning;

public abstract class ListItem {
   public final int kind;

   public ListItem(int kind) {
      this.kind = kind;
   }
}
