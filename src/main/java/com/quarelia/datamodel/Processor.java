/*
 * Callback taking any number of value pairs; it may throw IOException.
 */
package com.quarelia.datamodel;

import java.io.IOException;

@FunctionalInterface
public interface Processor {

	void run(ValuePair2... vals) throws IOException;

}
