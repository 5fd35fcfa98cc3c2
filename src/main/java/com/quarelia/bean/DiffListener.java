package com.quarelia.bean;

/**
 * Receives the differences that a diff of two beans finds; the diff hands it down unchanged to the
 * diffs of nested beans and fields.
 */
public interface DiffListener {
}
