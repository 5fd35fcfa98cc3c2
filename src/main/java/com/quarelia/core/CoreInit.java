/*
 * Runs ChangeType.initialize and then BeanRegistry.registerAll, once, when this class is first
 * initialized.
 */
package com.quarelia.core;

import com.quarelia.ChangeType;
import com.quarelia.bean.BeanRegistry;

public class CoreInit {

	static {
		ChangeType.initialize();
		BeanRegistry.registerAll();
	}
}
