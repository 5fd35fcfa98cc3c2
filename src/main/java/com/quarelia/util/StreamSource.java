package com.quarelia.util;

/**
 * Base of the response bodies that are written from a source of their own.
 */
public abstract class StreamSource implements BodySource {
}
