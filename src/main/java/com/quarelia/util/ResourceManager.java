package com.quarelia.util;

import com.quarelia.util.res.Resource;

/**
 * The stored colour schemes of the gradient scheme registry (StyleRegistry), kept where the application's schemes
 * are kept ({@link AppResources}: its scheme prefix, default scheme and the schemes found under the prefix).
 */
public final class ResourceManager {

	private ResourceManager() {
	}

	/** The key of the scheme offered first. */
	public static String getDefaultSchemeUri() {
		return AppResources.getDataFolder();
	}

	/** The schemes found under the scheme prefix; null where there is no base directory. */
	public static Resource[] getExtraResources() {
		return AppResources.getResourceList();
	}

	/** The resource of the scheme of the given key. */
	public static Resource resolve(String key) {
		return AppResources.getImageResource(key);
	}

	/** The place under which the schemes are kept. */
	public static String getBasePath() {
		return AppResources.getImagePrefix();
	}
}
