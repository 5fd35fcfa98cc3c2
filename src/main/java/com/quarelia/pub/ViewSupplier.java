/*
 * A result task that builds a FieldValue by calling ViewFactory.create with its stored component,
 * settings and defaults. It passes null as the second and last arguments and false as the flag.
 */
package com.quarelia.pub;

import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.ViewFactory;
import com.quarelia.util.ResultTask2;

import java.awt.Component;

class ViewSupplier extends ResultTask2<FieldValue> {

	final Component component;
	final ElementType2 settings;
	final FieldValue defaults;

	ViewSupplier(final Component component, final ElementType2 settings, final FieldValue defaults) {
		this.component = component;
		this.settings = settings;
		this.defaults = defaults;
	}

	@Override
	public FieldValue call() {
		return ViewFactory.create(this.component, null, this.settings, this.defaults, false, null);
	}

}
