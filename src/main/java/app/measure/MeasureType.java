/*
 * Five measurable fields a measure event can select.
 */
package app.measure;

public enum MeasureType {
    DIAMETER,
    HEIGHT,
    LENGTH,
    SPECIES,
    QUALITY_CLASS
}
