/*
 * A plain value object with public fields and value equality: equals compares every field and
 * hashCode hashes the same nineteen fields, so equal instances hash equally. Colours are packed
 * ARGB ints, and the hue category defaults come from HueCategorySettings constants.
 */
package com.quarelia;

import java.util.Objects;

/**
 * The stored form of the colour settings of a view: the gradient colours and
 * the hue category settings, with colours as RGB values.
 */
public class GradientSettingsData {

	/**
	 * Opaque white, grey and black with the alpha byte set, matching GradientSettings' start,
	 * middle and end defaults as Color.getRGB() would give them.
	 */
	public int gradStartColour = 0xFFFFFFFF;
	public int gradMidColour = 0xFF808080;
	public boolean gradMidColourSpecified;
	public int gradEndColour = 0xFF000000;
	public int defaultDataColour = 0xFF000000;
	/**
	 * getRGB() packs the default base colour as ARGB, the same form as the literal colours above.
	 */
	public int baseColour = HueCategorySettings.DEFAULT_BASE_COLOUR.getRGB();
	public boolean showDifferentCategoriesWithHue = HueCategorySettings.DEFAULT_SHOW_HUE;
	/**
	 * A Boolean, so null (not set) is a third state distinct from false; equals compares it with
	 * Objects.equals to allow null.
	 */
	public Boolean showStripesForGroupedCategories;
	public boolean recogniseColourWords;
	public boolean recogniseYinYangWords;
	public boolean includeReds = true;
	public boolean includeYellows = true;
	public boolean includeGreens = true;
	public boolean includeCyans = true;
	public boolean includeBlues = true;
	public boolean includePurples = true;
	public float hueCategoriesSaturation = HueCategorySettings.DEFAULT_HUE_SATURATION;
	public float hueCategoriesBrightness = HueCategorySettings.DEFAULT_HUE_BRIGHTNESS;
	public float nonHueContrast = HueCategorySettings.DEFAULT_NON_HUE_CONTRAST;

	public GradientSettingsData() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Also rejects null, since null is never an instance.
		if (!(obj instanceof GradientSettingsData)) {
			return false;
		}
		final GradientSettingsData o = (GradientSettingsData) obj;
		// Floats go through Float.compare rather than ==, so NaN equals NaN and 0.0f differs from
		// -0.0f, in line with the boxed Float hash codes used by hashCode.
		return gradStartColour == o.gradStartColour && gradMidColour == o.gradMidColour
				&& gradMidColourSpecified == o.gradMidColourSpecified && gradEndColour == o.gradEndColour
				&& defaultDataColour == o.defaultDataColour && baseColour == o.baseColour
				&& showDifferentCategoriesWithHue == o.showDifferentCategoriesWithHue
				&& Objects.equals(showStripesForGroupedCategories, o.showStripesForGroupedCategories)
				&& recogniseColourWords == o.recogniseColourWords && recogniseYinYangWords == o.recogniseYinYangWords
				&& includeReds == o.includeReds && includeYellows == o.includeYellows && includeGreens == o.includeGreens
				&& includeCyans == o.includeCyans && includeBlues == o.includeBlues && includePurples == o.includePurples
				&& Float.compare(hueCategoriesSaturation, o.hueCategoriesSaturation) == 0
				&& Float.compare(hueCategoriesBrightness, o.hueCategoriesBrightness) == 0
				&& Float.compare(nonHueContrast, o.nonHueContrast) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(gradStartColour, gradMidColour, gradMidColourSpecified, gradEndColour, defaultDataColour,
				baseColour, showDifferentCategoriesWithHue, showStripesForGroupedCategories, recogniseColourWords,
				recogniseYinYangWords, includeReds, includeYellows, includeGreens, includeCyans, includeBlues,
				includePurples, hueCategoriesSaturation, hueCategoriesBrightness, nonHueContrast);
	}
}
