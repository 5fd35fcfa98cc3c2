/*
 * Settings panel that keeps the VectorwiseType passed at construction and returns it unchanged
 * from getDefinition, handing the parent context to its base panel.
 */
package com.quarelia.dm._legacy;

public class ConnectionDetailsPanel extends DatabaseSettingsPanel<VectorwiseType, VectorwiseConfig, ConnectionDetailsPanel> {
	
	private final VectorwiseType model;

	public ConnectionDetailsPanel(VectorwiseType model, ParentContext parent) {
		super(parent);
		this.model = model;
	}
	
	@Override
	public VectorwiseType getDefinition() {
		return model;
	}

}
