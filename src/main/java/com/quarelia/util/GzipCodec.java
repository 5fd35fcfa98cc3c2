/*
 * Wraps streams in a gzip layer plus a nibble-swap layer. createOutput and createInput nest the
 * two layers in matching order, so data written through one can be read back through the other.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec extends StreamCodec2 {

	private static final short CODEC_ID = 9816;

	@Override
	public OutputStream createOutput(OutputStream sink) throws IOException {
		sink = new NibbleSwappingOutputStream(sink);
		// Gzip wraps the swapping stream, so callers write plain bytes and only compressed bytes
		// reach NibbleSwappingOutputStream.
		sink = new GZIPOutputStream(sink);
		return sink;
	}

	@Override
	public InputStream createInput(InputStream source) throws IOException {
		source = new NibbleSwapInputStream(source);
		// GZIPInputStream reads the gzip header in its constructor, so a bad or empty source fails
		// here with IOException.
		source = new GZIPInputStream(source);
		return source;
	}

	@Override
	protected short getVersion() {
		return CODEC_ID;
	}

}
