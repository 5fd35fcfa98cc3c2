package com.quarelia;

/**
 * A file type that the template of an export may have: one of the registered file types ({@link NameFilter3}).
 */
public class TemplateFileType {

	/** The registered file type. */
	public final NameFilter3 type;

	public TemplateFileType(NameFilter3 type) {
		this.type = type;
	}

	/** The registered file types of the given template file types, in their order. */
	public static NameFilter3[] filtersOf(TemplateFileType[] types) {
		if (types == null) {
			return null;
		}
		final NameFilter3[] filters = new NameFilter3[types.length];
		for (int i = 0; i < types.length; i++) {
			filters[i] = types[i].type;
		}
		return filters;
	}

	@Override
	public String toString() {
		return type.toString();
	}
}
