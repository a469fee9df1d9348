package app.measure;

/**
 * Action choosing which measure field is active.
 */
public final class SelectField extends MeasureAction {
    public final MeasureField field;

    public SelectField(MeasureField measureField) {
        this.field = measureField;
    }
}
