package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.drew.metadata.Metadata;
import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

/**
 * A column of a file scan whose values come from the metadata of an image file (its XMP packet,
 * EXIF and IPTC tags), and are written back to its XMP packet. A new column adds itself to the
 * columns of its reader.
 */
public abstract class XmpMetadataColumn {

	/** The column of the table that the values go to. */
	public final ColumnSpec field;
	/** Whether an empty value is kept in the table as well. */
	public final boolean supportsNulls;

	protected XmpMetadataColumn(final JpegXmpReader reader, final ColumnSpec spec) {
		this.field = spec;
		this.supportsNulls = false;
		reader.tagHandlers.add(this);
	}

	protected XmpMetadataColumn(final JpegXmpReader reader, final String id, String name, Class returnType,
			boolean supportsNulls, boolean autoIdentify, boolean visible, int flags, Character separator) {
		this(reader, new ColumnSpec(reader.context, id, id, id, name, returnType, reader.nextId(), autoIdentify,
				autoIdentify, visible, ColumnSpec.DEFAULT, separator, flags == ColumnSpec.DEFAULT_FLAGS), supportsNulls);
	}

	private XmpMetadataColumn(final JpegXmpReader reader, final ColumnSpec spec, boolean supportsNulls) {
		this.field = spec;
		this.supportsNulls = supportsNulls;
		reader.tagHandlers.add(this);
	}

	/** The value of the column for a file, from its XMP packet (may be null) or its tags. */
	protected abstract Object readValue(XMPMeta xmp, Metadata metadata, FormatSettings locale);

	/** Writes the value of the table to the XMP packet; returns whether the packet changed. */
	protected abstract boolean writeValue(XMPMeta xmp, DataTable2 table, int fieldIndex, int objectIndex,
			Resource resource, ReportBuilder reportBuilder) throws XMPException;
}
