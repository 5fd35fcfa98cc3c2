/*
 * Enables the editor's text field only while its slider value is above 1.0, so 1 disables it and 2
 * enables it, rechecked on each change.
 */
package com.quarelia.pub;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ZoomEnableListener implements ChangeListener {
	
	final ParameterEditor editor;
	
	ZoomEnableListener(ParameterEditor parameterEditor) {
		this.editor = parameterEditor;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		editor.textField.setEnabled( editor.slider.getValue() > 1.0 );
	}
}
