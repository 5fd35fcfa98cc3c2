/*
 * Mode toggle button that maps a radio button's text to a class through the owner's action list.
 * It narrows the accepted classes by the owner's optional filter before the base check.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

class RadioButtonResolver extends ModeToggleButton {
	
	final ActionChainBuilder owner;

	RadioButtonResolver(ActionChainBuilder owner, WrapperPane pane, int buttonIndex) {
		super(pane, buttonIndex);
		this.owner = owner;
	}

	@Override
	protected Class resolveClass(JComponent component) {
		if(!(component instanceof JRadioButton)) {
			return null;
		}
		
		JRadioButton radioButton = (JRadioButton)component;
		// Text not in the list gives index -1, and null is returned instead of a lookup.
		int idx = owner.actions.indexOf(radioButton.getText());
		if (idx < 0) {
			return null;
		}

		return owner.actions.classAt(idx);
	}

	@Override
	protected boolean accepts(Class clazz) {

		if (null != owner.filter && !owner.filter.accepts(clazz)) {
			return false;
		}
		
		return super.accepts(clazz);
	}
}
