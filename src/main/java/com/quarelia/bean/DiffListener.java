package com.quarelia.bean;

/**
 * Receives the differences that a diff of two beans finds; the diff hands it down unchanged to the
 * diffs of nested beans and fields.
 */
public interface DiffListener {

    /**
     * One difference: the value at the path is {@code a} on the side named {@code aName} and {@code b} on the side
     * named {@code bName} (null where a side lacks it).
     */
    void difference(String path, Object a, Object b, String aName, String bName);
}
