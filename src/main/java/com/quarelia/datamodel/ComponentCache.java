/*
 * Running statistic over String values whose onValue ignores each value, plus a static Bean array
 * holder that is given a two-slot array when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ComponentCache extends RunningStats<String> {

	private static Bean[] cachedComponents;

	static {
		if (getCachedComponents() == null) {
			setCachedComponents(new Bean[2]);
		}
	}

	@Override
	protected void onValue(String value) {
		
	}

	public static void setCachedComponents(Bean[] cachedComponents) {
		ComponentCache.cachedComponents = cachedComponents;
	}

	public static Bean[] getCachedComponents() {
		return cachedComponents;
	}

}
