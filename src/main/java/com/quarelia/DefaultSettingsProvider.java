package com.quarelia;

import com.quarelia.util.res.Resource;

class DefaultSettingsProvider extends SettingsProvider {

	@Override
	public AiSettings2 getDefault() {
		return createDefaultSettings();
	}
	
	@Override
	public AiSettings2 resolveKey(Resource p) {
		return createDefaultSettings();
	}

	@Override
	public AiSettings2 resolveKeyOr(Resource p, AiSettings2 settings2) {
		throw new UnsupportedOperationException();
	}	
}
