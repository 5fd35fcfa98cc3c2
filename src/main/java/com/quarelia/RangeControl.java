/*
 * Number editor bound to a NullableLongSetting: it takes its name, bounds and default from the
 * setting and formats with the default locale's long format.
 */
package com.quarelia;

import com.quarelia.util.InvalidValueException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;

class RangeControl extends RangedNumberEditor {
	final RangeValueEditor owner;
	RangeControl( final RangeValueEditor rve, final NullableLongSetting setting ) {
		super( rve, setting.name, setting.minimumValue, setting.maximumValue, setting.defaultValue );
		this.owner = rve;
	}

	@Override protected ThreadLocalFormat getFormatter() {
		return LocaleNumberFormats.getDefault().longFormat;
	}

	/**
	 * Converts the entered value through SettingKind.toLong; bad input reaches callers such as
	 * RangeValueEditor.getValue as InvalidValueException.
	 */
	final Long readValue() throws InvalidValueException {
		return SettingKind.toLong( getValue() );
	}
}
