package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.dm._legacy.ReportFormat;

/**
 * The formats that an output can be written in, as the format chooser lists them (FormatChooserPanel): the
 * formats that the program defines, the first of which is chosen where no format is given.
 */
public final class FormatRegistry {

	/** The category of the report formats (ReportFormat): that of the reports among the blocks. */
	public static final String REPORT_CATEGORY = com.quarelia.datamodel.BlockCategories.REPORTS;

	private static FormatRegistry instance;

	private final List<Object> formats = new ArrayList<Object>();

	private FormatRegistry() {
		formats.add(ItemKind3.INSTANCE);
		formats.add(ReportFormat.INSTANCE);
	}

	public static synchronized FormatRegistry getInstance() {
		if (instance == null) {
			instance = new FormatRegistry();
		}
		return instance;
	}

	/** Adds a format to the list that the chooser shows (a plug-in adds its own so). */
	public static synchronized void register(Object format) {
		getInstance().formats.add(format);
	}

	/** The format at the given position of the list. */
	public Object get(int index) {
		return formats.get(index);
	}

	/** The number of formats. */
	public int size() {
		return formats.size();
	}

	/** The formats, in the order the chooser lists them. */
	public Object[] toArray() {
		return formats.toArray();
	}

	/**
	 * The layout of the text file that the resource is: that of the file source it resolves to (ResolverRegistry);
	 * null where it resolves to no file source or the source names no layout.
	 */
	public static TextType formatFor(Resource2 resource) {
		final FieldValue source = ResolverRegistry.resolveSource(resource);
		return source instanceof FileDataSource ? ((FileDataSource) source).textType : null;
	}

	/** The formats, in the order the chooser lists them. */
	public List<Object> getFormats() {
		return Collections.unmodifiableList(formats);
	}
}
