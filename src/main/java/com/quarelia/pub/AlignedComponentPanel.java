/*
 * Adds the host's child components to the panel in two passes so that right-aligned ones, with an
 * X alignment of 1, come last: the others in addExtras, the rest after layout. The component list
 * is set only while layoutComponents runs, so both hooks depend on being called inside it.
 */
package com.quarelia.pub;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

public class AlignedComponentPanel extends ViewPanel {

	private List<JComponent> components;
	
	@Override
	protected void layoutComponents() {
		this.components = TranslucentPanel.toComponentList(((ReportPeriod)this.host).getChildComponents());
		super.layoutComponents();
		// The list is cleared so the children are held for one layout only.
		this.components = null;
	}
	
	@Override
	protected void addExtras() {

		String[] registry = ViewPanel.getStrings();
			
		super.addExtras();
		
		for (final JComponent c : components) {
		
			// components that are not right-aligned are added first
			if (c.getAlignmentX() != 1f)
				alignComponent(c);
			
			if (registry == null) {
				break;
			}
		}
	
	}
	
	
	@Override
	protected void afterLayout() {
	
			super.afterLayout();  
			String[] registry = ViewPanel.getStrings();
					
			for (final JComponent c : components) {
				
				// right-aligned components must be added at the end
				if (c.getAlignmentX() == 1f)
					alignComponent(c);
				
				if (registry == null) {
					break;
				}
			}

	}
	
	protected void alignComponent(JComponent toBeChild2) {
		addComponent((Component)toBeChild2);
	}
}
