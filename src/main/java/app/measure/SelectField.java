/*
 * Measure event naming which MeasureType field is chosen.
 */
package app.measure;

public final class SelectField extends MeasureEvent {
    public final MeasureType field;

    public SelectField(MeasureType measureField) {
        this.field = measureField;
    }
}
