package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.quarelia.DataTable2;

/**
 * Reads one value of a metadata column from the XMP packet of a file, and writes a value of the
 * table back to it.
 */
public interface XmpValueReader<OmniDataType> {

	/** The value held in the packet, or null where it holds none. */
	OmniDataType read(XMPMeta metadata) throws XMPException;

	/**
	 * The given value of the table converted to the type that this reader stores, or null where it
	 * can't be converted.
	 */
	Object convert(DataTable2 table, int fieldIndex, Object modelValue, ReportBuilder reportBuilder);

	/**
	 * Stores the value (null removes it) in the packet; returns whether the packet changed.
	 */
	boolean write(XMPMeta metadata, Object value) throws XMPException;

	/** The type of the values that this reader stores. */
	Class getType();
}
