/*
 * Registers several shared settings and flag instances in a fixed order, then turns on verbose
 * output in ServiceRegistry.
 */
package com.quarelia;

import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.ColumnSettings;

public class AppInitializer {

	public static void initialize() {
		
		Flags2.instance.register();
		CoreSettings.instance.register();
		Constants.instance.register();
		ViewSettings.instance.register();
		ColumnSettings.formatKey.register();
		ColorUtil.instance.register();
		ServiceRegistry.verbose = true;
		
	}
}
