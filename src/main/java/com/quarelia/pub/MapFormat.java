package com.quarelia.pub;

/**
 * The formats of map files, by the type byte a file starts with (MapViewPlugin: {@link FileTypeDetector#detectType};
 * ViewLoadTask: {@link ResourceOpener#readFormat}): a plain map, and a map kept as it stands in its file behind the
 * serial id of the store kind {@link BeanSerializer#MAP_SCRAMBLED} (StandardViewMenu3.transferScrambled writes it so).
 */
public enum MapFormat {

	/** A plain map file: the type byte after the store kinds' serial ids. */
	MAP_UNSCRAMBLED((byte) (BeanSerializer.MAP_SCRAMBLED.getSerialId() + 1)),

	/** A scrambled map file: the serial id of the store kind {@link BeanSerializer#MAP_SCRAMBLED}. */
	MAP_SCRAMBLED(BeanSerializer.MAP_SCRAMBLED.getSerialId());

	private final byte code;

	MapFormat(final byte code) {
		this.code = code;
	}

	/** The type byte that a file of the kind starts with. */
	public byte getCode() {
		return code;
	}
}
