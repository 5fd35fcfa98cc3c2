/*
 * Boolean accessor for the grouped-category stripes flag in the gradient settings. Writing null
 * stores the Constants.FLAGS default.
 */
package com.quarelia;

class GroupStripesSetting extends AbstractSettingAccessor<Boolean> {

	@Override
	protected Boolean readFrom(GradientSettingsData settings) {
		return settings.showStripesForGroupedCategories;
	}

	@Override
	protected void writeTo(GradientSettingsData settings, Boolean value) {
		settings.showStripesForGroupedCategories = (value == null) ? Constants.FLAGS.getDefault() : value;
	}

}
