/*
 * Source bean for a database connection whose state is a DatabaseConnectionConfig. createState
 * gives a fresh config, get2 returns a copy made through the copy constructor, and edit opens this
 * bean in FieldEditors over the given parent. One static port array is kept for the whole class.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Matchable;
import com.quarelia.pub.FieldEditors;

import java.awt.Component;

/**
 * The source bean of a database server reached through {@link DatabaseConnectionConfig}.
 */
public class ProviderSettings extends AbstractSourceBean<ProviderSettings, DatabaseConnectionConfig> {

	public ProviderSettings() {
	}

	public ProviderSettings(ProviderSettings v) {
		super(v);
	}

	@Override
	public DatabaseConnectionConfig createState() {
		return new DatabaseConnectionConfig();
	}

	@Override
	public Object get2() {
		return new ProviderSettings(this);
	}

	@Override
	public boolean matches(Matchable that) {
		if (!super.matches(that)) return false;
		// Besides the inherited checks, a match only needs the other object to be a
		// ProviderSettings; no fields of this class are compared.
		if (!(that instanceof ProviderSettings)) return false;
		return true;
	}

	@Override
	public ProviderSettings edit(Component parent) {
		return FieldEditors.edit(this, parent);
	}

	private static int[] defaultPorts;

	public static void setDefaultPorts(int[] defaultPorts) {
		ProviderSettings.defaultPorts = defaultPorts;
	}

	public static int[] getDefaultPorts() {
		return defaultPorts;
	}
}
