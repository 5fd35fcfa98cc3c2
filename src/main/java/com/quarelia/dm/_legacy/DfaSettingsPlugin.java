package com.quarelia.dm._legacy;

import com.quarelia.Plugin;
import com.quarelia.bean.BeanRegistry4;

/**
 * The part of {@link DfaPlugin} that records the bean the user's profile of the reporting service is saved with. It
 * carries no registered name, so the registry records it and warns of it, as it does for such classes.
 */
public class DfaSettingsPlugin extends Plugin {

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerServices() throws Exception {
		BeanRegistry4.registerLazy((Class) DfaUserProfile.class);
		super.registerServices();
	}
}
