package com.quarelia.standardviews;

/**
 * The regions of a map navigator that the mouse can be over.
 */
public enum MapViewType {
  MAP_VIEW,
  CONTROLS
}
