/*
 * Collects every byte the ValueWriter superclass writes into an in-memory ByteOutputBuffer built
 * with 100000 as its size argument. When the body is written, the whole buffered content goes to
 * the given stream in a single write call.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteOutputBuffer;
import com.quarelia.bean.restapi.DataType2;

import java.io.IOException;
import java.io.OutputStream;

public class BufferedResponseWriter extends ValueWriter {
	
	protected ByteOutputBuffer buffer = new ByteOutputBuffer( 100000 );
	
	public BufferedResponseWriter(DataType2 dataType) throws IOException {
		super(dataType);
	}
	
	@Override
	protected void writeBytes(byte[] data) throws IOException {
		buffer.write(data);
	}
	
	@Override
	protected void writeBody(OutputStream out) throws IOException {
		byte[] data = buffer.toByteArray();
		out.write(data);
	}

	@Override
	protected void open() {
		try {
			buffer.flush();
		} catch (IOException e) {
		}
	}

}
