package com.quarelia.dm._legacy;

import com.quarelia.Plugin;
import com.quarelia.bean.BeanRegistry4;

/**
 * The part of {@link DfaPlugin} that records the beans a campaign report is saved with (its selection and its
 * items). They carry no registered name, so the registry records them and warns of each, as it does for such classes.
 */
public class DfaSchemaPlugin extends Plugin {

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerServices() throws Exception {
		BeanRegistry4.registerLazy((Class) DfaCampaignSelection.class);
		BeanRegistry4.registerLazy((Class) DfaItem.class);
		super.registerServices();
	}
}
