package com.quarelia;

/**
 * One step of a path through the settings: a name or an index.
 */
public interface PathSegment {
}
