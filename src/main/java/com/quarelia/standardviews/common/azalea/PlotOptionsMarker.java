/*
 * Marker type with no members, shared by the azalea plot options types.
 */
package com.quarelia.standardviews.common.azalea;

public interface PlotOptionsMarker {
}
