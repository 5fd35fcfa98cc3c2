package com.quarelia;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * An open connection to the data of a location (RestDataSource reads a location through it): the stream of its
 * data, and closing the connection when done.
 */
public interface InputConnection extends Closeable {

	/** The stream of the location's data. */
	InputStream open() throws IOException;
}
