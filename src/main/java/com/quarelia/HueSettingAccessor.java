/*
 * Maps hue category options onto the shared gradient settings object.
 */
package com.quarelia;

class HueSettingAccessor extends AbstractSettingAccessor<HueCategorySettings> {

	@Override
	protected HueCategorySettings readFrom(GradientSettingsData settings) {
		// Each read builds a new HueCategorySettings from the stored fields through the shared
		// factory.
		return AbstractHueFactory.FACTORY.createFrom(settings);
	}

	@Override
	protected void writeTo(GradientSettingsData settings, HueCategorySettings value) {
		// Every field is copied individually, so value must be non-null. The base colour is stored
		// as a packed RGB int.
		settings.baseColour = value.baseColour.getRGB();
		settings.showDifferentCategoriesWithHue = value.showDifferentCategoriesWithHue;
		settings.hueCategoriesBrightness = value.hueCategoriesBrightness;
		settings.hueCategoriesSaturation = value.hueCategoriesSaturation;
		settings.includeBlues = value.includeBlues;
		settings.includeCyans = value.includeCyans;
		settings.includeGreens = value.includeGreens;
		settings.includePurples = value.includePurples;
		settings.includeReds = value.includeReds;
		settings.includeYellows = value.includeYellows;
		settings.nonHueContrast = value.nonHueContrast;
	}

}
