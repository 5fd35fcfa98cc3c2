package com.quarelia.dm._legacy;

/**
 * The shared flag that {@link FileImporter} consults in its loop over the row sets: not flagged in normal use.
 */
class ImportState {

  private static boolean flagged;

  private ImportState() {
  }

  static boolean isFlagged() {
    return flagged;
  }
}
