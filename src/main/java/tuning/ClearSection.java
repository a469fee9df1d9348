/*
 * PhraseIntent holding a single Section, with value equality: two instances are equal when they
 * hold the same Section constant.
 */
package tuning;

public final class ClearSection implements PhraseIntent {
   public final Section section;

   public ClearSection(Section section) {
      this.section = section;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ClearSection)) {
         return false;
      } else {
         ClearSection that = (ClearSection)other;
         // Enum constants are singletons, so comparing with == matches equals.
         return this.section == that.section;
      }
   }

   @Override
   public final int hashCode() {
      // Uses the Section's own hash, so section must be non-null here.
      return this.section.hashCode();
   }

   @Override
   public final String toString() {
      return "ClearSection(section=" + this.section + ")";
   }
}
