/*
 * Background task that loads the resource into the editor factory through a config file reader,
 * using the task context.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ConfigFileReader;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.res.Resource;

class ResourceLoadTask extends BackgroundTask {
	
	final EditorFactory target;
	final Resource resource;
	final DataSourceDialog dialog;

	ResourceLoadTask(DataSourceDialog dialog, EditorFactory target, Resource resource) {
		this.dialog = dialog;
		this.target = target;
		this.resource = resource;
	}

	@Override
	public void run() throws Exception {

		target.load(new ConfigFileReader(resource), null
			, getContext()
			);

		// When no bean registry exists after loading, the dialog's session state is set to five
		// zeros.
		if (Bean.getRegistryInstance()==null)
			DataSourceDialog.setSessionState(new int[5]);
	}

}
