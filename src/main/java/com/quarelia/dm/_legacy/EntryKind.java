package com.quarelia.dm._legacy;

/**
 * The kind of a dated entry of a source ({@link DatedLabel#kind}).
 */
public interface EntryKind {
}
