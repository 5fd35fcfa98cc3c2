/*
 * Output stream that discards every byte written to it.
 */
package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

class NullOutputStream extends OutputStream {
	@Override
	public void write(int b) throws IOException {
	}
}
