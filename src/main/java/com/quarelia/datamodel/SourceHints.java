package com.quarelia.datamodel;

/**
 * What a source can tell of its data beyond its values, to guide the model that reads it. A source that has nothing
 * to tell answers null ({@link CachedSourceWrapper#getHints()}).
 */
public interface SourceHints {
}
