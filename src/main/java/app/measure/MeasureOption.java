package app.measure;

/**
 * Measure events that carry no data.
 */
public final class MeasureOption extends MeasureEvent {
    /**
     * Each option is a distinct singleton instance, so events are told apart by reference
     * identity; no equals or hashCode is defined for them.
     */
    public static final MeasureOption Option1 = new MeasureOption();
    public static final MeasureOption Option2 = new MeasureOption();
    public static final MeasureOption Option3 = new MeasureOption();
    public static final MeasureOption Option4 = new MeasureOption();
    public static final MeasureOption Option5 = new MeasureOption();
    public static final MeasureOption Option6 = new MeasureOption();
    public static final MeasureOption Option7 = new MeasureOption();
    public static final MeasureOption Option8 = new MeasureOption();
    public static final MeasureOption Option9 = new MeasureOption();
}
