package com.quarelia.dm._legacy;

public class ConnectionDetailsPanel extends DatabaseSettingsPanel<ConnectionDetails, VectorwiseConfig, ConnectionDetailsPanel> {
	
	private final ConnectionDetails model;

	public ConnectionDetailsPanel(ConnectionDetails model, ParentContext parent) {
		super(parent);
		this.model = model;
	}
	
	@Override
	public ConnectionDetails getDefinition() {
		return model;
	}

}
