/*
 * Declares the view options as static keys, each registered in one shared registry under the group
 * "options", some with a default and some with none. allDefaultKeys picks out a subset of them.
 * The other keys, such as scale, hidden, accent colour and the property-writer options, stay out
 * of that list.
 */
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

	/**
	 * Static fields initialise in textual order, so the registry must stay above the keys;
	 * declared below them, it would still be null when the first key registers.
	 */
	static final PreferenceRegistry preferences = new PreferenceRegistry();

	public static final BooleanOption forcedKey = preferences.addFlagWithValue("options.forced", "options", Boolean.FALSE);
	public static final DoublePreference thresholdKey = preferences.addDecimalWithValue("options.threshold", "options", 0.1);
	/**
	 * Unlike thresholdKey, ratioKey is registered without a value, so it starts with none.
	 */
	public static final DoublePreference ratioKey = preferences.addDecimal("options.ratio", "options");
	public static final BooleanOption ownerFlagKey = preferences.addFlagWithValue("options.ownerFlag", "options", Boolean.FALSE);
	/**
	 * The cast widens the ViewOptions constant to the double that a decimal preference takes;
	 * scaleKey, spacingKey and countKey do the same.
	 */
	public static final DoublePreference factorKey = preferences.addDecimalWithValue("options.factor", "options", (double) ViewOptions.DEFAULT_FACTOR);
	public static final BooleanOption lockedKey = preferences.addFlagWithValue("options.locked", "options", Boolean.FALSE);
	public static final StringPreference defaultNameKey = preferences.addText("options.defaultName", "options");
	public static final BooleanOption smoothingKey = preferences.addFlagWithValue("options.smoothing", "options", Boolean.FALSE);
	public static final StringPreference selectedNameKey = preferences.addText("options.selectedName", "options");
	public static final StringPreference precisionKey = preferences.addText("options.precision", "options");
	/**
	 * maxItemsKey and countKey share ViewOptions.DEFAULT_COUNT as their default, one as an integer
	 * and one as a decimal.
	 */
	public static final IntegerPreference maxItemsKey = preferences.addIntegerWithValue("options.maxItems", "options", ViewOptions.DEFAULT_COUNT);
	/**
	 * scaleKey is not in allDefaultKeys, while spacingKey is.
	 */
	public static final DoublePreference scaleKey = preferences.addDecimalWithValue("options.scale", "options", (double) ViewOptions.DEFAULT_SCALE_LIMIT);
	public static final DoublePreference spacingKey = preferences.addDecimalWithValue("options.spacing", "options", (double) ViewOptions.BASE_SCALE);
	/**
	 * The stored identifier is the string, not the field name: enabledFlagKey is kept as
	 * "options.alternateAllowed", and the next two as "options.antialias" and "options.scaling".
	 */
	public static final BooleanOption enabledFlagKey = preferences.addFlagWithValue("options.alternateAllowed", "options", Boolean.FALSE);
	/**
	 * These two flags default to TRUE, unlike the other flags here, which default to FALSE.
	 */
	public static final BooleanOption enabledKey = preferences.addFlagWithValue("options.antialias", "options", Boolean.TRUE);
	public static final BooleanOption enabledOptionKey = preferences.addFlagWithValue("options.scaling", "options", Boolean.TRUE);
	public static final BooleanOption hiddenKey = preferences.addFlagWithValue("options.hidden", "options", Boolean.FALSE);
	/**
	 * The colours get no default value; only colorKey is among allDefaultKeys.
	 */
	public static final ColorProperty colorKey = preferences.addColor("options.color", "options");
	public static final ColorProperty accentColorKey = preferences.addColor("options.accentColor", "options");
	public static final DoublePreference doubleKey = preferences.addDecimalWithValue("options.value", "options", 0.0);
	public static final DoublePreference countKey = preferences.addDecimalWithValue("options.count", "options", (double) ViewOptions.DEFAULT_COUNT);
	public static final BooleanOption optionSetKey = preferences.addFlagWithValue("options.optionSet", "options", Boolean.FALSE);
	public static final DoublePreference limitKey = preferences.addDecimalWithValue("options.limit", "options", 0.0);
	/**
	 * indexKey has no default; noIndex, which is null, marks no chosen item.
	 */
	public static final StringPreference indexKey = preferences.addText("options.index", "options");
	public static final StringPreference labelKey = preferences.addText("options.label", "options");

	/** The value of {@link #indexKey} when no item is chosen. */
	public static final String noIndex = null;

	/** The options that the property writers require of a change. */
	public static final StringPreference labelOption = preferences.addText("options.labelText", "options");
	public static final StringPreference titleOption = preferences.addText("options.titleText", "options");
	public static final StringPreference textOption = preferences.addText("options.text", "options");
	/**
	 * A NodeProperty of Object rather than a typed preference, so the required value can be of any
	 * type.
	 */
	public static final NodeProperty<Object> valueOption = preferences.addDefault("options", "options.propertyValue");

	/** The options that {@link ViewOptions#isAllDefault()} compares with their defaults. */
	public static final List<ExactRestriction> allDefaultKeys = Collections.unmodifiableList(Arrays.<ExactRestriction>asList(
			forcedKey, thresholdKey, ratioKey, ownerFlagKey, factorKey, lockedKey, defaultNameKey, smoothingKey,
			selectedNameKey, precisionKey, maxItemsKey, spacingKey, enabledFlagKey, enabledKey, colorKey));

	/**
	 * Only static members, so the class is never instantiated.
	 */
	private OptionKeys() {
	}
}
