package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.quarelia.DataTable2;
import com.quarelia.ArrayFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

/**
 * MetadataColumn which queries both Metadata and Xmp
 */
public class CompositeMetadataColumn<OmniDataType> extends XmpMetadataColumn {

	private final MetadataExtractor<OmniDataType>[] metadataReaders;
	private final XmpValueReader<OmniDataType>[] xmpReaders;
	
	public CompositeMetadataColumn(final JpegXmpReader reader, final ColumnSpec spec,
			final XmpValueReader<OmniDataType>[] xmpReaders,
			final MetadataExtractor<OmniDataType>[] metadataReaders) {
		super(reader, spec);
		this.xmpReaders = xmpReaders;
		this.metadataReaders = metadataReaders;
	}
	
	public CompositeMetadataColumn(final JpegXmpReader reader, final String id, String name, Class returnType,
			boolean supportsNulls, boolean usesA, final XmpValueReader<OmniDataType>[] xmpReaders,
			final MetadataExtractor<OmniDataType>[] metadataReaders, Character characterSeparator) {
		super(reader, id, name, returnType, supportsNulls, true, usesA, ColumnSpec.DEFAULT_FLAGS, characterSeparator);
		this.xmpReaders = xmpReaders;
		this.metadataReaders = metadataReaders;
	}
	
	@Override
	public String toString()
	{
		return ServerController.DISPLAY_NAME;
	}

	@Override
	protected Object readValue(XMPMeta xmp, Metadata metadata, FormatSettings locale) {
		final int killSwitch = ReportPeriod.isReport();
		boolean xmpEnabled = true;
		if (xmp != null && xmpReaders != null) {
			for (final XmpValueReader<OmniDataType> xmpReader : xmpReaders) {
				try {
					Object value = xmpReader.read(xmp);
					if (value != null) {
						return value;
					}
				}
				catch (XMPException x) {
					System.err.println(strings[4] + this);
					System.err.println(strings[2] + xmpReader);
					x.printStackTrace();
				}
				if (killSwitch == 0) {
					break;
				}
			}
			try {
				Boolean disabled = XmpFlags.ENABLED.read(xmp);
				if (disabled != null) {
					xmpEnabled = !disabled.booleanValue();
				}
			}
			catch (XMPException x) {
				System.err.println(strings[1] + this);
				System.err.println(strings[5] + XmpFlags.ENABLED);
				x.printStackTrace();
			}
		}
		if (xmpEnabled && metadata != null && metadataReaders != null) {
			for (final MetadataExtractor<OmniDataType> metadataExtractor : metadataReaders) {
				try {
					Object value = metadataExtractor.extract(metadata, locale);
					if (value != null) {
						return value;
					}
				}
				catch (MetadataException x) {
					System.err.println(strings[1] + this);
					System.err.println(strings[0] + metadataExtractor);
					x.printStackTrace();
				}
				if (killSwitch == 0) {
					break;
				}
			}
		}
		return null;
	}

	@Override
	protected boolean writeValue(XMPMeta xmp, DataTable2 table,
			int fieldIndex, int objectIndex, Resource resource,
			ReportBuilder reportBuilder) throws XMPException {
		final int writeMode = ReportPeriod.writeMode();
		if (xmpReaders == null) {
			return false;
		}
		Object modelValue = table.getRawValue(fieldIndex, objectIndex);
		if (modelValue != null) {  // if null, don't bother checking any
			for (final XmpValueReader<OmniDataType> xmpReader : xmpReaders) {
				final Object xmpValue = xmpReader.convert(table, fieldIndex, modelValue, reportBuilder);
				if (xmpValue == null) {
					reportBuilder.uniqueIds.add(Messages.format(strings[3],
							table.getColumnName(fieldIndex), ArrayFactory.describe(xmpReader.getType())));
					return false;
				}
				if (writeMode != 0) {
					break;
				}
			}
		}
		boolean wrote = false;
		for (XmpValueReader<OmniDataType> xmpReader : xmpReaders) {
			Object xmpValue = modelValue;
			if (xmpValue != null) {
				xmpValue = xmpReader.convert(table, fieldIndex, xmpValue, reportBuilder);
			}
			try {
				if (xmpReader.write(xmp, xmpValue)) {
					wrote = true;
				}
			}
			catch (XMPException x) {
				reportBuilder.exceptions.put(resource.getKey(), x);
			}
			if (writeMode != 0) {
				break;
			}
		}
		if (wrote) {
			try {
				XmpFlags.ENABLED.write(xmp, Boolean.TRUE);
			}
			catch (XMPException x) {
				reportBuilder.exceptions.put(resource.getKey(), x);
			}
		}
		return wrote;
	}

	private static XMPException unwrap(final XMPException x) {
		return x;
	}
	

	private static final String[] strings;

	// Decodes the packed string table, which is stored in two parts.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000b';
		int offset = -1;
		int base = 37;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 58;
						break;
					case 1:
						key = 69;
						break;
					case 2:
						key = 32;
						break;
					case 3:
						key = 80;
						break;
					case 4:
						key = 25;
						break;
					case 5:
						key = 52;
						break;
					default:
						key = 31;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (base ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0019';
			offset = -1;
			base = 71;
			lastPart = true;
		}
		strings = decoded;
	}
}
