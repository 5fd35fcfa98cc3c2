package com.quarelia.embedded;

/**
 * Whether the request that a server message answers succeeded.
 */
public enum ResultStatus {
  SUCCESS,
  FAILED;
}
