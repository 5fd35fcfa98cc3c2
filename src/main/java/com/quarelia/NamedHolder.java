/*
 * Base for named objects, with a static default-bean array that starts as three null slots when
 * the class loads.
 */
package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.Bean;

public abstract class NamedHolder {

	final String name;

	NamedHolder(String name) {
		// A null name throws NullPointerException here.
		this.name = Objects.requireNonNull(name);
	}
	
	public static void setDefaults(Bean[] defaults) {
		NamedHolder.defaults = defaults;
	}

	public static Bean[] getDefaults() {
		return defaults;
	}

	static {
		if (null == NamedHolder.getDefaults()) {
			NamedHolder.setDefaults(new Bean[3]);
		}
	}
			
	private static Bean[] defaults;

	
}
