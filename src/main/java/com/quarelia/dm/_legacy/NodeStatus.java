package com.quarelia.dm._legacy;

/**
 * The run status of a {@link ModelNode}: whether its block has data, and why not.
 */
public enum NodeStatus {
  NO_DATA_INCOMPLETE_CONFIG,
  NO_DATA_WAITING_FOR_INPUTS,
  NO_DATA_LOADING,
  ERROR,
  INPUT_ERROR,
  STALE_DATA,
  VALID_DATA;

  public boolean isErrored() {
    return this == ERROR || this == INPUT_ERROR;
  }
}
