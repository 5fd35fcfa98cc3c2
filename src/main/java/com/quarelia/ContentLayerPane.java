/*
 * Stacks an ActionTarget's label and, when it has one, its text display component over the pane's
 * full bounds, and sizes the pane to the larger of the two.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.JLayeredPane;

class ContentLayerPane extends JLayeredPane {
	final ActionTarget field;
	
	ContentLayerPane(ActionTarget field) {
		super();
		this.field = field;
	}
	
	@Override public void doLayout() {
		field.label.setBounds(0, 0, getWidth(), getHeight());
		if (field.hasTextField()) {
			field.getDisplayComponent().setBounds(0, 0, getWidth(), getHeight());
		}
	}
	
	@Override public Dimension getPreferredSize() {
		Dimension found = field.label.getPreferredSize();
		if (!field.hasTextField() || !field.getDisplayComponent().isVisible()) return found;
		Dimension textSize = field.getDisplayComponent().getPreferredSize();
		// With more than one line, the text contributes only the label's height and a fixed scaled
		// width of 70, so the pane does not grow with the text.
		if(field.lines.count()>1) {
			textSize.height = found.height;
			textSize.width = UiScale.scaleDimension(70);
		} 
		return new Dimension(Math.max(found.width, textSize.width), Math.max(found.height, textSize.height));
	}
}
