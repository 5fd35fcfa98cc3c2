package com.quarelia;

/**
 * The settings under which the item lists of a report context keep their chosen items: the plain list
 * (BasicItemList) and the list of a filtered context (FilteredItemList).
 */
public final class SettingKeys {

	private SettingKeys() {
	}

	public static final NodeProperty<OrderedValues> ITEM_LIST_SETTINGS_KEY =
			new NodeProperty<OrderedValues>("itemListSettings", "itemListSettings", 0);

	public static final NodeProperty<OrderedValues> ITEM_LIST_SETTINGS_FILTERED_KEY =
			new NodeProperty<OrderedValues>("itemListSettingsFiltered", "itemListSettingsFiltered", 0);

	/** Where a gradient chooser records the settings picked for a window: the gradient setting, {@link Constants#gradientSettings}. */
	public static final OptionValue<GradientSettings> GRADIENT = Constants.gradientSettings;
}
