/*
 * Serialization contract: write streams a Chain root with a TaskNode, and read rebuilds one from a
 * HashedValue.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec<A extends Chain<A,B>,B extends HashedValue<A,B>> {
	public void write( A root, OutputStream out, TaskNode ml ) throws IOException;
	public A read( InputStream in, B value ) throws IOException;
}
