package com.quarelia;

/**
 * What a location resolves to: the value that {@link ResolverRegistry#resolveLocation} answers for a
 * resource ({@link FieldValue} is one).
 */
public interface Location {
}
