package com.quarelia.standardviews.common.azalea;

/**
 * What a click on an element of a view does.
 */
public enum ClickBehaviour {
  SELECT,
  DETAILS,
  LINK
}
