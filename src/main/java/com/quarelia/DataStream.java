/*
 * Interface for a named data stream that opens input or output with a buffer size, writes to a
 * disk file, flushes, closes, resets and rewinds.
 */
package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataStream {

	InputStream openInput(int bufferSize);

	OutputStream openOutput(int bufferSize)
			throws IOException;

	void writeFile(int bufferSize, File diskFile)
			throws IOException;

	void flush()
	throws IOException;
	
	void close()
			throws IOException;

	
	void reset();

	void rewind();

	String getName();

}
