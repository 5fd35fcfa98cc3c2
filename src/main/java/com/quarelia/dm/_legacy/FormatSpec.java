package com.quarelia.dm._legacy;

import com.quarelia.bean.Provider;

/** The format of a setting of a {@link SettingListEditor} ({@link CopyableSetting#format}); a copy is a new format. */
class FormatSpec implements Provider<FormatSpec> {

	@Override
	public FormatSpec get2() {
		return new FormatSpec();
	}
}
