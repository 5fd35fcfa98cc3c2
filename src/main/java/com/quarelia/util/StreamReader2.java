/*
 * Callback that consumes an InputStream and may throw IOException.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader2 {
	void read(InputStream inputStream) throws IOException;
}
