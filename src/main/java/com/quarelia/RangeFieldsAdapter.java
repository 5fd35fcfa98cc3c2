package com.quarelia;

import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValidationException;

/**
 * Range panel with 3 simple text fields for entering the minimum, maximum and default values,
 * formatted with the default locale number format.
 */
class RangeFieldsAdapter extends AbstractRangePanel {

	final RangeEditor owner;

	RangeFieldsAdapter( RangeEditor owner ) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected ThreadLocalFormat createValidator() {
		return LocaleNumberFormats.getDefault().numberFormat;
	}

	private void applyValue( NullableLongSetting setting ) {
		setValues(setting.minimumValue, setting.maximumValue, setting.defaultValue);
	}

	private void readValue( NullableLongSetting setting ) throws ValidationException {
		validateValues();
		setting.minimumValue = SettingKind.toLong(getMinimum());
		setting.maximumValue = SettingKind.toLong(getMaximum());
		setting.defaultValue = SettingKind.toLong(getDefault());
	}

}
