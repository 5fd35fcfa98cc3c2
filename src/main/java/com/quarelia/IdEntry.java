package com.quarelia;

/**
 * A key under which an {@link IdSet} keeps option values: the name of a field ({@link QualifiedName}) or a link that
 * a field uses ({@link NameLink}).
 */
public interface IdEntry {
}
