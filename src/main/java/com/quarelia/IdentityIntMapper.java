/*
 * Maps every int to itself, so map(5) returns 5.
 */
package com.quarelia;

class IdentityIntMapper implements IntMapper {
  @Override
  public int map(int i) {
    return i;
  }
}
