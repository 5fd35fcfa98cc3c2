package com.quarelia.pub;

/**
 * The kinds of map file that the map plug-in opens, by the type byte a file starts with (see
 * {@link FileTypeDetector#detectType}): a plain map, and a map kept as it stands in its file (the store kind
 * {@link BeanSerializer#MAP_SCRAMBLED}, whose bytes are read through a ScrambledInputStream).
 */
public enum MapFileType {

	/** A plain map file: the type byte after the store kinds' serial ids. */
	MAP_UNSCRAMBLED((byte) (BeanSerializer.MAP_SCRAMBLED.getSerialId() + 1)),

	/** A scrambled map file: the serial id of the store kind {@link BeanSerializer#MAP_SCRAMBLED}. */
	MAP_SCRAMBLED(BeanSerializer.MAP_SCRAMBLED.getSerialId());

	private final byte code;

	MapFileType(final byte code) {
		this.code = code;
	}

	/** The type byte that a file of the kind starts with. */
	public byte getCode() {
		return code;
	}
}
