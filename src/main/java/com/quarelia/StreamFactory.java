package com.quarelia;

import java.io.IOException;

/**
 * Opens a fresh stream each time it is asked, for example on a file.
 */
@FunctionalInterface
public interface StreamFactory<S> {

	S open() throws IOException;
}
