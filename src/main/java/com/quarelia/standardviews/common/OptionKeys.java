package com.quarelia.standardviews.common;

import com.quarelia.BooleanOption;
import com.quarelia.ColorProperty;
import com.quarelia.DoublePreference;
import com.quarelia.ExactRestriction;
import com.quarelia.IntegerPreference;
import com.quarelia.NodeProperty;
import com.quarelia.PreferenceRegistry;
import com.quarelia.StringPreference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The options of a view's {@link ViewOptions}, stored in the view's model under its layout key, and the options
 * that the view's property writers require of a change.
 */
public final class OptionKeys {

	static final PreferenceRegistry preferences = new PreferenceRegistry();

	public static final BooleanOption forcedKey = preferences.addFlagWithValue("view.forced", "view", Boolean.FALSE);
	public static final DoublePreference thresholdKey = preferences.addDecimalWithValue("view.threshold", "view", 0.1);
	public static final DoublePreference ratioKey = preferences.addDecimal("view.ratio", "view");
	public static final BooleanOption ownerFlagKey = preferences.addFlagWithValue("view.ownerFlag", "view", Boolean.FALSE);
	public static final DoublePreference factorKey = preferences.addDecimalWithValue("view.factor", "view", (double) ViewOptions.DEFAULT_FACTOR);
	public static final BooleanOption lockedKey = preferences.addFlagWithValue("view.locked", "view", Boolean.FALSE);
	public static final StringPreference defaultNameKey = preferences.addText("view.defaultName", "view");
	public static final BooleanOption smoothingKey = preferences.addFlagWithValue("view.smoothing", "view", Boolean.FALSE);
	public static final StringPreference selectedNameKey = preferences.addText("view.selectedName", "view");
	public static final StringPreference precisionKey = preferences.addText("view.precision", "view");
	public static final IntegerPreference maxItemsKey = preferences.addIntegerWithValue("view.maxItems", "view", ViewOptions.DEFAULT_COUNT);
	public static final DoublePreference scaleKey = preferences.addDecimalWithValue("view.scale", "view", (double) ViewOptions.DEFAULT_SCALE_LIMIT);
	public static final DoublePreference spacingKey = preferences.addDecimalWithValue("view.spacing", "view", (double) ViewOptions.BASE_SCALE);
	public static final BooleanOption enabledFlagKey = preferences.addFlagWithValue("view.alternateAllowed", "view", Boolean.FALSE);
	public static final BooleanOption enabledKey = preferences.addFlagWithValue("view.antialias", "view", Boolean.TRUE);
	public static final BooleanOption enabledOptionKey = preferences.addFlagWithValue("view.scaling", "view", Boolean.TRUE);
	public static final BooleanOption hiddenKey = preferences.addFlagWithValue("view.hidden", "view", Boolean.FALSE);
	public static final ColorProperty colorKey = preferences.addColor("view.color", "view");
	public static final ColorProperty accentColorKey = preferences.addColor("view.accentColor", "view");
	public static final DoublePreference doubleKey = preferences.addDecimalWithValue("view.value", "view", 0.0);
	public static final DoublePreference countKey = preferences.addDecimalWithValue("view.count", "view", (double) ViewOptions.DEFAULT_COUNT);
	public static final BooleanOption optionSetKey = preferences.addFlagWithValue("view.optionSet", "view", Boolean.FALSE);
	public static final DoublePreference limitKey = preferences.addDecimalWithValue("view.limit", "view", 0.0);
	public static final StringPreference indexKey = preferences.addText("view.index", "view");
	public static final StringPreference labelKey = preferences.addText("view.label", "view");

	/** The value of {@link #indexKey} when no item is chosen. */
	public static final String noIndex = null;

	/** The options that the property writers require of a change. */
	public static final StringPreference labelOption = preferences.addText("view.labelText", "view");
	public static final StringPreference titleOption = preferences.addText("view.titleText", "view");
	public static final StringPreference textOption = preferences.addText("view.text", "view");
	public static final NodeProperty<Object> valueOption = preferences.addDefault("view", "view.propertyValue");

	/** The options that {@link ViewOptions#isAllDefault()} compares with their defaults. */
	public static final List<ExactRestriction> allDefaultKeys = Collections.unmodifiableList(Arrays.<ExactRestriction>asList(
			forcedKey, thresholdKey, ratioKey, ownerFlagKey, factorKey, lockedKey, defaultNameKey, smoothingKey,
			selectedNameKey, precisionKey, maxItemsKey, spacingKey, enabledFlagKey, enabledKey, colorKey));

	private OptionKeys() {
	}
}
