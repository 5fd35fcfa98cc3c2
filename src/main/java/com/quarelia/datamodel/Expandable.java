package com.quarelia.datamodel;

import java.util.List;

/**
 * Interface for anything which has a list of {@link GridItem} children otherwise known as a grid.
 */
public interface Expandable {

  boolean isOpen();

  boolean isClosed();

  List<ExtractedField> getChildren();

  default boolean needsAttention() {
    return isOpen() || isClosed();
  }

}
