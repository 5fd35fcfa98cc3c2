/*
 * Source bean for an Oracle server. Its state is a new OracleConnection, get2 returns a copy made
 * by the copy constructor, and editing is handed to FieldEditors.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Matchable;
import com.quarelia.pub.FieldEditors;

import java.awt.Component;

/**
 * The source bean of an Oracle server reached through {@link OracleConnection}.
 */
public class OracleSettings extends AbstractSourceBean<OracleSettings, OracleConnection> {

	public OracleSettings() {
	}

	public OracleSettings(OracleSettings v) {
		super(v);
	}

	@Override
	public OracleConnection createState() {
		return new OracleConnection();
	}

	@Override
	public Object get2() {
		return new OracleSettings(this);
	}

	@Override
	public boolean matches(Matchable that) {
		if (!super.matches(that)) return false;
		// Besides the base match, the other bean must also be an OracleSettings.
		if (!(that instanceof OracleSettings)) return false;
		return true;
	}

	@Override
	public OracleSettings edit(Component parent) {
		return FieldEditors.edit(this, parent);
	}
}
