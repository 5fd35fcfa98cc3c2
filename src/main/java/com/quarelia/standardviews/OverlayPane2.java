/*
 * Layered pane that floats a BlinkingLabel header on the palette layer above a content component
 * on the default layer. Layout centres the header and stretches the content to fill the pane, and
 * refresh hides the header.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class OverlayPane2 extends JLayeredPane {
	
	private JComponent content;	
	public final BlinkingLabel header;

	public OverlayPane2(DataSetPanel dsp, JComponent comp) {
		header = new BlinkingLabel(dsp);		
		content = comp;
		add(header, JLayeredPane.PALETTE_LAYER);
		add(content, JLayeredPane.DEFAULT_LAYER);		
	}
	
	
	@Override
	public void doLayout() {		
		final Dimension labelpref = header.getPreferredSize();
		// Clamped so the header never outgrows the pane: a 150x20 label in a 100x40 pane becomes
		// 100x20 at (0, 10).
		labelpref.width = Math.min(labelpref.width, getWidth());
		labelpref.height = Math.min(labelpref.height, getHeight());

		header.setBounds((getWidth() - labelpref.width) / 2, (getHeight() - labelpref.height) / 2, labelpref.width, labelpref.height);		
		// With no content, only the header is laid out.
		if (content == null) {
			return;
		}
		
		// The content's own insets, not the pane's, set the margins it is inset by.
		Insets insets = content.getInsets();
		content.setBounds(
		  insets.left, 
		  insets.top, 
		  getWidth() - insets.left - insets.right, 
		  getHeight() - insets.top - insets.bottom);				
		
	}
	
	public void refresh() {
		header.hideLabel();			
	}
}
