/*
 * Hides three core settings (the user config file, the data directory and the settings file) while
 * the owning panel reports isAlwaysEnabled, and accepts every setting otherwise.
 */
package com.quarelia;

class ExclusionFilter implements ItemFilter2 {

  final DocumentPanel owner;

  ExclusionFilter(DocumentPanel owner) {
    this.owner = owner;
  }

  @Override
  public boolean accepts(Setting setting) {
    boolean pub = owner.isAlwaysEnabled();
    if (pub) {
      if (setting == CorePlugin.USER_CONFIG_FILE) {
        return false;
      }
      if (setting == CorePlugin.DATA_DIR) {
        return false;
      }
      if (setting == CorePlugin.SETTINGS_FILE) {
        return false;
      }
    }
    return true; // default allows all others
  }
}
