package com.quarelia.queryapi;

/** Makes the extended meta data of a field, as {@link ExtendedMetaUtils} does. */
public final class FieldExtMetaFactory {

	private FieldExtMetaFactory() {
	}

	/** The extended meta data of a field that names its source, as {@link ExtendedMetaUtils#ofSource(String)}. */
	public static FieldExtMeta ofSource(final String source) {
		return ExtendedMetaUtils.ofSource(source);
	}
}
