/*
 * Declares no members of its own and only extends PresetMarker.
 */
package com.quarelia.datamodel;

public interface TableSource2 extends PresetMarker {
}
