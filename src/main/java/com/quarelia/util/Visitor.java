package com.quarelia.util;

/**
 * Implementation of this visitor acts on a CacheListener
 */
public interface Visitor {

  /**
   * Operation to perform on the listener
   *
   * @param listener The CacheListener to operate against
   */
  void visit(CacheListener listener);
}
