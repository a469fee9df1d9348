package app.measure;

/**
 * Fields a measurement input can target.
 */
public enum MeasureField {
    DIAMETER,
    HEIGHT,
    LENGTH,
    SPECIES,
    QUALITY_CLASS
}
