package com.quarelia;

public class CommonOptions
{
    /** Whether a toolbar component shows: the same option as {@link SettingsRegistry#visibleOption}. */
    public static final Property<Boolean> visibleOption = SettingsRegistry.visibleOption;

    /** Whether a view shows its items in a combined form (the combo row of standardviews.ViewOptionsPanel). */
    public static final Property<Boolean> COMBO_OPTION = new Property<Boolean>("view.combo", null, 0, Boolean.FALSE);

    /** Whether a view shows all its items (the show check box of standardviews.ViewOptionsPanel's mode menu). */
    public static final Property<Boolean> SHOW_OPTION = new Property<Boolean>("view.showAll", null, 0, Boolean.FALSE);
}
