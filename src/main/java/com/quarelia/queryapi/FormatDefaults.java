package com.quarelia.queryapi;

/**
 * The extended meta-data of a plain output field (one that a routine computes, with no display name, description,
 * source or group of its own): the empty meta of {@link ExtendedMetaUtils#EMPTY}.
 */
public final class FormatDefaults {

	private FormatDefaults() {
	}

	/** The extended meta-data of a plain field. */
	public static FieldExtMeta standard() {
		return ExtendedMetaUtils.EMPTY;
	}
}
