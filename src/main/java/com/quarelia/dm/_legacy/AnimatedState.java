package com.quarelia.dm._legacy;

import java.io.File;

/**
 * The columns that a file scan takes from the names of the files it finds: the {@link FilenameTags} of the search
 * alternate field names and the delimiters between them, and each field of a file's name (without its extension)
 * becomes the value of the column of that field.
 */
public class AnimatedState extends ColumnDef {

	/** The name of this definition: the family of its columns. */
	public static final String ATTR_FAMILY = "Filename tags";

	/** The fields and delimiters that file names are split by; null when the search takes no tags from names. */
	public final FilenameTags tags;

	/** The columns of the fields, in the order of the fields. */
	public final ColumnSpec[] values;

	public AnimatedState(final FilenameTags tags, final Boolean translatedFieldNames) {
		super(ATTR_FAMILY);
		this.tags = tags;
		final String[] parts = tags == null || tags.fieldsAndDelimiters == null ? new String[0] : tags.fieldsAndDelimiters;
		this.values = new ColumnSpec[(parts.length + 1) / 2];
		for (int i = 0; i < values.length; i++) {
			final String field = parts[2 * i];
			values[i] = new ColumnSpec(this, "tag." + field, field, field, null, String.class, i + 1, false, true, false,
					ColumnSpec.DEFAULT, null, false);
			if (!Boolean.TRUE.equals(translatedFieldNames)) {
				values[i].translatedName = field;
			}
		}
	}

	/**
	 * The tags of a search that has none stored: one field that takes the whole name, under its translated name
	 * or not.
	 */
	public static FilenameTags create(final Boolean translatedFieldNames) {
		final FilenameTags tags = new FilenameTags();
		final String field = "Name";
		tags.fieldsAndDelimiters = new String[] { Boolean.TRUE.equals(translatedFieldNames) ? com.quarelia.util.Messages.translate(field) : field };
		return tags;
	}

	@Override
	public void apply(final FileResourceHolder file, final DocumentContext info) {
		if (values.length == 0) {
			return;
		}
		final File f = file.resource.getFile();
		if (f == null) {
			return;
		}
		String rest = f.getName();
		final int dot = rest.lastIndexOf('.');
		if (dot > 0) {
			rest = rest.substring(0, dot);
		}
		final String[] parts = tags.fieldsAndDelimiters;
		for (int i = 0; i < values.length; i++) {
			final int delimiterIndex = 2 * i + 1;
			String value = rest;
			if (delimiterIndex < parts.length) {
				final int at = rest.indexOf(parts[delimiterIndex]);
				if (at < 0) {
					info.putValue(file, values[i], rest, false);
					return;
				}
				value = rest.substring(0, at);
				rest = rest.substring(at + parts[delimiterIndex].length());
			}
			info.putValue(file, values[i], value, false);
		}
	}
}
