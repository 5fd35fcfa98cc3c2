package com.quarelia.dm._legacy;


import java.awt.Component;

public class ViewerPanel extends AbstractConfigPanel {

	public ViewerPanel(ConnectorNode node) {
		super(node);
	}

    @Override
    public ChildModelBlock getModel() {
    	return (ChildModelBlock) super.getModel();

    }
    
    @Override
    protected Component createContent() {
        return new BlockDiagramPanel(this);
    }
}
