/*
 * Carries one validation message back from validate, and holds a static Bean array that other
 * classes read through getLookup and replace through setLookup.
 */
package com.quarelia.ent.scheduler.projectautomation.storage;

import com.quarelia.bean.Bean;

public class ValidationMessage2 {
	
    private static Bean[] lookup;
	public final String message;

    public ValidationMessage2(String message) {
        this.message = message;
    }

	public static void setLookup(Bean[] lookup) {
		ValidationMessage2.lookup = lookup;
	}

	public static Bean[] getLookup() {
		return lookup;
	}

	static {
		if (ValidationMessage2.getLookup() != null) {
			ValidationMessage2.setLookup(new Bean[1]);
		}
	}
}
