package app.model;

/**
 * Six stateless shared instances that differ only by identity, so compare them with ==.
 */
public final class SettingOption implements MeasureItem {
    public static final SettingOption PRIMARY = new SettingOption();
    public static final SettingOption SECONDARY = new SettingOption();
    public static final SettingOption TERTIARY = new SettingOption();
    public static final SettingOption QUATERNARY = new SettingOption();
    public static final SettingOption QUINARY = new SettingOption();
    public static final SettingOption SENARY = new SettingOption();
}
