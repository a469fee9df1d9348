/*
 * Four list sections, declared in the order COMMANDS, SPECIES, NUMBERS, ASSORTMENTS; Header and
 * ClearSection each hold one.
 */
package tuning;

public enum Section {
   COMMANDS,
   SPECIES,
   NUMBERS,
   ASSORTMENTS
}
