package com.quarelia;

import java.io.InputStream;

/**
 * The binary reader of a packed chunk file.
 */
public class PackReader extends BinaryReader {

	public PackReader(InputStream source) {
		super(source);
	}
}
