package com.quarelia.standardviews;

/**
 * The order in which a tag view places its tags: by their text, or in the order of their weight in
 * which the layout takes them.
 */
public enum TagOrder {
  ALPHABETICAL,
  WEIGHT
}
