/*
 * Holds a switchable branding hook: a static enabled flag with accessors, a public instance slot,
 * and an abstract method that expands one Resource into a list.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.res.Resource;

public abstract class BrandingResources {

	static {
		// Class loading always leaves the flag true, because the field still has its default false
		// when this check runs.
		if (!isDisabled())
			setEnabled(true);
	}

	public static BrandingResources instance;

	private static boolean enabled;

	public static void setEnabled(boolean newValue) {
		enabled = newValue;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	public abstract List<Resource> readResource(Resource r) throws IOException;

}
