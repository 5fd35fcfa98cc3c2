package com.quarelia.datamodel;

/**
 * Thrown by a segment that can't be loaded now; {@link SourceReader} then sets the segment aside
 * as discarded and reads the others.
 */
public class RetryableException extends Exception {
}
