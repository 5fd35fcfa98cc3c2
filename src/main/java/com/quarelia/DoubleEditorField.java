/*
 * Number field for a double setting that takes its bounds and default from the setting, formats
 * with the default locale number format, and converts its value to Double through DoubleType.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;

class DoubleEditorField extends RangedNumberEditor{
	final DoubleEditor owner;
	
    DoubleEditorField(DoubleEditor owner, DoubleSetting setting) {
		super(owner, setting.name, setting.minimumValue, setting.maximumValue, setting.defaultValue);
		this.owner = owner;
	}

	@Override
	protected ThreadLocalFormat getFormatter() {
		return LocaleNumberFormats.getDefault().format;
	}
	
	final Double readDouble() throws ContextException {    	
		return DoubleType.toDouble(getValue());
    }
}
