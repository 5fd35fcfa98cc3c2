/*
 * Settings panel that keeps the DatabaseVariant passed at construction and returns it unchanged
 * from getDefinition, handing the parent context to its base panel.
 */
package com.quarelia.dm._legacy;

public class AccountDetailsPanel extends DatabaseSettingsPanel<DatabaseVariant, RedshiftConnection, AccountDetailsPanel> {
	
	private final DatabaseVariant model;

	public AccountDetailsPanel(DatabaseVariant model, ParentContext parent) {
		super(parent);
		this.model = model;
	}
	
	@Override
	public DatabaseVariant getDefinition() {
		return model;
	}

}
