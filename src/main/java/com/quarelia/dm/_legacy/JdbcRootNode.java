package com.quarelia.dm._legacy;

import com.quarelia.bean.Matchable;
import com.quarelia.pub.FieldEditors;

import java.awt.Component;

/**
 * The source bean of a database reached through a JDBC driver of the user's choice ({@link JdbcDriverSettings}).
 */
public class JdbcRootNode extends AbstractSourceBean<JdbcRootNode, JdbcDriverSettings> {

	public JdbcRootNode() {
	}

	public JdbcRootNode(JdbcRootNode v) {
		super(v);
	}

	@Override
	public JdbcDriverSettings createState() {
		return new JdbcDriverSettings();
	}

	@Override
	public Object get2() {
		return new JdbcRootNode(this);
	}

	@Override
	public boolean matches(Matchable that) {
		if (!super.matches(that)) return false;
		if (!(that instanceof JdbcRootNode)) return false;
		return true;
	}

	@Override
	public JdbcRootNode edit(Component parent) {
		return FieldEditors.edit(this, parent);
	}
}
