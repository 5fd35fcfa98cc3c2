package com.quarelia.datamodel;

/**
 * Exposes a source descriptor and, through it, the source's type.
 */
public interface TypedSource {

  LinkType getSource();

  default ModelType getType() {
    return getSource().type;
  }
}
