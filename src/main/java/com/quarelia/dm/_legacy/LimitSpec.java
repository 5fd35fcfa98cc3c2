package com.quarelia.dm._legacy;

import com.quarelia.bean.Provider;

/** The limits of a setting of a {@link SettingListEditor} ({@link CopyableSetting#limits}); a copy is new limits. */
class LimitSpec implements Provider<LimitSpec> {

	@Override
	public LimitSpec get2() {
		return new LimitSpec();
	}
}
