package com.quarelia;

import com.quarelia.util.res.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads a shape document (the shapes file, with its attribute table, projection and code page files beside it)
 * and hands each shape, with the values of its row, to a {@link Recorder} ({@link JsonLoader2}). The shapes are
 * read by the records that their {@link FeatureType} names; the attribute table is a dBase table whose fields
 * become the recorder's columns ({@link StringTable5}).
 */
class JsonDocumentParser {

	/** The files of a document by their extension ("shp", "dbf", "prj", "cpg"); null where one is missing. */
	interface EntrySource {
		InputStream open(String extension) throws IOException;
	}

	private static final int FILE_CODE = 9994;

	private static final int HEADER_LENGTH = 100;

	/** Reads the document whose shapes file the adapter holds; the other files are its siblings of the same name. */
	void parse(final StreamAdapter<?, ?, ?> adapter, final TimeZone zone, final Recorder recorder,
			final boolean ignoreLargeResources, final ParserFactory parsers) throws IOException {
		final Resource shapes = adapter.getResource();
		final String name = shapes.getName();
		final int dot = name.lastIndexOf('.');
		final String base = dot < 0 ? name : name.substring(0, dot);
		parse(extension -> {
			if ("shp".equals(extension)) {
				return shapes.openStream();
			}
			final Resource sibling = shapes.getSibling(base + "." + extension);
			return sibling != null && sibling.exists() ? sibling.openStream() : null;
		}, zone, recorder, ignoreLargeResources, parsers);
	}

	/**
	 * Reads the document whose files the source opens by extension.
	 *
	 * @param ignoreLargeResources kept for the callers: the shapes and rows are read as a stream, so no file is
	 *            held whole
	 * @param parsers the parsers of nested documents; none (null) is needed for a shape document
	 */
	void parse(final EntrySource source, final TimeZone zone, final Recorder recorder,
			final boolean ignoreLargeResources, final ParserFactory parsers) throws IOException {
		final InputStream shapeStream = source.open("shp");
		if (shapeStream == null) {
			throw new IOException("No shapes file");
		}
		final Charset charset;
		final CoordinateSystem coords;
		final InputStream tableStream;
		try {
			charset = readCharset(source.open("cpg"));
			coords = readProjection(source.open("prj"));
			tableStream = source.open("dbf");
		} catch (IOException e) {
			try {
				shapeStream.close();
			} catch (IOException suppressed) {
				e.addSuppressed(suppressed);
			}
			throw e;
		}
		try (BinaryReader shapes = new BinaryReader(shapeStream, charset);
				BinaryReader table = tableStream == null ? null : new BinaryReader(tableStream, charset)) {
			final List<StringTable5> columns = table == null ? new ArrayList<StringTable5>() : readFields(table);
			final int rowCount = table == null ? -1 : this.rowCount;

			shapes.setBigEndian(true);
			if (shapes.readInt() != FILE_CODE) {
				throw new IOException("Not a shapes file");
			}
			for (int i = 0; i < 5; i++) {
				shapes.readInt();
			}
			final long fileLength = shapes.readInt() * 2L;
			shapes.setBigEndian(false);
			shapes.readInt(); // version
			shapes.readInt(); // shape type of the file
			while (shapes.getPosition() < HEADER_LENGTH) {
				shapes.readByte();
			}

			recorder.init(coords, null, columns);

			int index = 0;
			while (shapes.getPosition() < fileLength) {
				shapes.setBigEndian(true);
				final int number;
				try {
					number = shapes.readInt();
				} catch (java.io.EOFException e) {
					break;
				}
				final long contentLength = shapes.readInt() * 2L;
				final long end = shapes.getPosition() + contentLength;
				shapes.setBigEndian(false);
				final int code = shapes.readInt();
				final Object[] values = table == null || index >= rowCount ? null : readRow(table, columns, zone);
				final FeatureType type = FeatureType.fromCode(code);
				if (type != null && code != 0) {
					final DataRecord record = create(type, number);
					record.load(index, shapes, true, true, end);
					recorder.record(record, values);
				}
				while (shapes.getPosition() < end) {
					shapes.readByte();
				}
				index++;
			}
		}
	}

	private int rowCount;

	private int recordLength;

	private int[] fieldLengths;

	private static DataRecord create(final FeatureType type, final int number) throws IOException {
		try {
			return type.getHandlerClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IOException("Shape " + number + " of type " + type.getCode() + " can't be read", e);
		}
	}

	/** The fields of a dBase table, from its header; the reader is left at its first row. */
	private List<StringTable5> readFields(final BinaryReader table) throws IOException {
		table.setBigEndian(false);
		table.readByte(); // version
		table.readByte();
		table.readByte();
		table.readByte(); // date of the last change
		this.rowCount = table.readInt();
		final int headerLength = table.readShort() & 0xFFFF;
		this.recordLength = table.readShort() & 0xFFFF;
		for (int i = 0; i < 20; i++) {
			table.readByte();
		}
		final List<StringTable5> fields = new ArrayList<StringTable5>();
		final List<Integer> lengths = new ArrayList<Integer>();
		while (table.getPosition() < headerLength - 1) {
			if (table.peekByte() == 0x0D) {
				break;
			}
			table.setBigEndian(true);
			final String name = table.readString(11).trim();
			final char type = (char) (table.readByte() & 0xFF);
			for (int i = 0; i < 4; i++) {
				table.readByte();
			}
			final int length = table.readByte() & 0xFF;
			final int decimals = table.readByte() & 0xFF;
			for (int i = 0; i < 14; i++) {
				table.readByte();
			}
			fields.add(new StringTable5(name, type, length, decimals));
			lengths.add(length);
		}
		while (table.getPosition() < headerLength) {
			table.readByte();
		}
		this.fieldLengths = new int[lengths.size()];
		for (int i = 0; i < this.fieldLengths.length; i++) {
			this.fieldLengths[i] = lengths.get(i);
		}
		return fields;
	}

	/** The values of the next row of the table; a deleted row gives no values. */
	private Object[] readRow(final BinaryReader table, final List<StringTable5> fields, final TimeZone zone) throws IOException {
		final long start = table.getPosition();
		final byte flag = table.readByte();
		final Object[] values = new Object[fields.size()];
		table.setBigEndian(true);
		for (int i = 0; i < values.length; i++) {
			final StringTable5 field = fields.get(i);
			values[i] = toValue(table.readString(this.fieldLengths[i]).trim(), field, zone);
		}
		while (table.getPosition() < start + this.recordLength) {
			table.readByte();
		}
		return flag == '*' ? null : values;
	}

	private static Object toValue(final String text, final StringTable5 field, final TimeZone zone) {
		switch (Character.toUpperCase(field.getType())) {
			case 'N':
			case 'F':
				if (text.isEmpty() || text.startsWith("*")) {
					return null;
				}
				try {
					if (field.getDecimals() == 0 && text.indexOf('.') < 0) {
						return Long.valueOf(text);
					}
					return Double.valueOf(text);
				} catch (NumberFormatException e) {
					return null;
				}
			case 'L':
				if (text.isEmpty()) {
					return null;
				}
				final char c = Character.toUpperCase(text.charAt(0));
				return c == 'T' || c == 'Y' ? Boolean.TRUE : c == 'F' || c == 'N' ? Boolean.FALSE : null;
			case 'D':
				if (text.length() != 8) {
					return null;
				}
				try {
					final Calendar calendar = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
					calendar.clear();
					calendar.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)) - 1,
							Integer.parseInt(text.substring(6, 8)));
					return calendar.getTime();
				} catch (NumberFormatException e) {
					return null;
				}
			default:
				return text.isEmpty() ? null : text;
		}
	}

	/** The code page that the cpg file names; the platform's where there is none. */
	private static Charset readCharset(final InputStream in) throws IOException {
		final String name = readText(in);
		if (name == null || name.trim().isEmpty()) {
			return Charset.defaultCharset();
		}
		try {
			return Charset.forName(name.trim());
		} catch (IllegalArgumentException e) {
			return Charset.defaultCharset();
		}
	}

	/** The coordinate system of the prj file (its well-known text, named by its first name); none without it. */
	private static CoordinateSystem readProjection(final InputStream in) throws IOException {
		final String wkt = readText(in);
		if (wkt == null || wkt.trim().isEmpty()) {
			return null;
		}
		final int open = wkt.indexOf('"');
		final int close = open < 0 ? -1 : wkt.indexOf('"', open + 1);
		final String name = close < 0 ? wkt.trim() : wkt.substring(open + 1, close);
		return new CoordinateSystem(name, wkt.trim());
	}

	private static String readText(final InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try (InputStream input = in) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "ISO-8859-1");
		}
	}
}
