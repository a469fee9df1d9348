/*
 * TuningIntent carrying a single int id, with value equality on that id; equal ids always give
 * equal hashes.
 */
package tuning;

public final class Start implements TuningIntent {
   public final int id;

   public Start(int id) {
      this.id = id;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Start)) {
         return false;
      } else {
         Start that = (Start)other;
         return this.id == that.id;
      }
   }

   @Override
   public final int hashCode() {
      // Integer.hashCode returns the int itself, so for example Start(5) hashes to 5.
      return Integer.hashCode(this.id);
   }

   @Override
   public final String toString() {
      return "Start(id=" + this.id + ")";
   }
}
