package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.options.PropertyOptions;

/**
 * A property of an XMP packet that holds an array: its value is written as the array's one item and read back from
 * its first item. Subclasses set the kind of the array in {@link #options}.
 */
class ArrayProperty extends XmpProperty<String> {

	/** The options of the array (an array; subclasses make it ordered or alternative). */
	protected final PropertyOptions options = new PropertyOptions();

	ArrayProperty(String namespace, String propertyName) {
		super(namespace, propertyName, String.class);
		options.setArray(true);
	}

	@Override
	public String readValue(XMPMeta metadata) throws XMPException {
		return metadata.countArrayItems(namespace, propertyName) > 0 ? metadata.getArrayItem(namespace, propertyName, 1).getValue() : null;
	}

	@Override
	protected void writeValue(XMPMeta metadata, String value) throws XMPException {
		metadata.deleteProperty(namespace, propertyName);
		metadata.appendArrayItem(namespace, propertyName, options, value, null);
	}
}
