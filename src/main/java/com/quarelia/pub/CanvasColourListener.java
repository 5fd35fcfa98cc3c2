/*
 * Copies the colour chosen on a colour button into the canvas colour of the appearance for the
 * host's current item, then notifies the owning panel.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.ColorChooserButton;
import com.quarelia.util.ValueUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CanvasColourListener implements ItemListener {
	final ColorChooserButton colourSource;
	final AbstractAppPanel owner;
	CanvasColourListener(AbstractAppPanel owner, ColorChooserButton colourSource) {
		this.owner = owner;
		this.colourSource = colourSource;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		
		Appearance appearance = Appearance.getAppearanceForKey(owner.host.getItem(), true);
		
		// The panel fires a change only when the stored colour really differs, so reselecting the
		// same colour sends no notification.
		if(!ValueUtils.equal(appearance.canvasColour, colourSource.getSelectedColor())) {

			appearance.canvasColour = colourSource.getSelectedColor();
			
			owner.fireChange();

		}
		
	}
}
