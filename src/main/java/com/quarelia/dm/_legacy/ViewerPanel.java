package com.quarelia.dm._legacy;


import java.awt.Component;

import javax.swing.JComponent;

public class ViewerPanel extends AbstractConfigPanel {

	/** The body of the group block's view: the nested blocks are drawn in its fill colour ({@link BlockDiagramPanel}). */
	final JComponent theme;

	public ViewerPanel(ConnectorNode node) {
		super(node);
		this.theme = node.getBodyPanel();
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
