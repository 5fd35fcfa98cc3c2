/*
 * A preferences listener that passes a flag's name to the view controller's setText only when the
 * flag is set to false. True values are ignored.
 */
package com.quarelia.pub;

import com.quarelia.PreferencesListener;

class ValueChangeForwarder extends PreferencesListener {
	final ViewController3 vc3;

	ValueChangeForwarder(ViewController3 vc3) {
		this.vc3 = vc3;
	}

	@Override
	public void setFlag(String name, boolean value) {
		if (!value) vc3.setText(name);
	}
}
