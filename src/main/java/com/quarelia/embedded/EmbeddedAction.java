package com.quarelia.embedded;

/**
 * What the embedded view does with a server message: nothing, update its object, or dispose of it.
 */
public enum EmbeddedAction {
  NONE,
  UPDATE,
  DISPOSE;
}
