/*
 * Supplies a freshly created AiSettings2 both as the default and for any resource, ignoring the
 * resource. The fallback-merge variant throws instead.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

class DefaultSettingsProvider extends SettingsResolver {

	@Override
	public AiSettings2 getDefault() {
		return create();
	}
	
	@Override
	public AiSettings2 resolveKey(Resource p) {
		return create();
	}

	@Override
	public AiSettings2 resolveKeyOr(Resource p, AiSettings2 settings2) {
		throw new UnsupportedOperationException();
	}	
}
