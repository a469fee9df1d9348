/*
 * Shared singleton events that carry no payload.
 */
package app.measure;

/**
 * Measure events that carry no data.
 */
public final class MeasureOption extends MeasureEvent {
    /**
     * There is no equals override, so these compare by identity. Callers must use these constants,
     * because a new MeasureOption() instance would match none of them.
     */
    public static final MeasureOption Remeasured = new MeasureOption();
    public static final MeasureOption CreatingWoodSpeech = new MeasureOption();
    public static final MeasureOption CreatingWood = new MeasureOption();
    public static final MeasureOption SaveRequested = new MeasureOption();
    public static final MeasureOption UpgradeRequired = new MeasureOption();
    public static final MeasureOption StopMeasuring = new MeasureOption();
    public static final MeasureOption HeightReset = new MeasureOption();
    public static final MeasureOption LengthReset = new MeasureOption();
    public static final MeasureOption WidthReset = new MeasureOption();
}
