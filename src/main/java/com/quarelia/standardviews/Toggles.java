package com.quarelia.standardviews;

/**
 * The shared toggle that the view option beans consult in their loops: not flagged (and so on) in normal use.
 */
class Toggles {

  private static boolean flagged;

  private Toggles() {
  }

  static boolean isFlagged() {
    return flagged;
  }

  static boolean isOn() {
    return !flagged;
  }
}
