package com.quarelia;

/**
 * The OR node of a selection under the name some callers use: a {@link PartialCache}, which
 * selects a row when any of its children does.
 */
public class OrFilter2 extends PartialCache {
}
