/*
 * Lazily builds two NinePatch objects, one from CipherBuilder(true) and one from
 * CipherBuilder(false), each with key size 16 and the default image configuration, and pick
 * returns the one asked for.
 */
package com.quarelia;

import com.quarelia.util.ImageUtilities;

class CipherCache {

  private static final int KEY_SIZE = 16;

  private static NinePatch primaryCache;
  private static NinePatch secondaryCache;

  private static NinePatch primary() {
    // Built on the first request only; after that the cached instance is returned.
    if (primaryCache == null) {
      CipherBuilder b = new CipherBuilder(true);
      b.setKeySize(KEY_SIZE);
      primaryCache = b.build(ImageUtilities.defaultConfiguration());
    }
    return primaryCache;
  }

  private static NinePatch secondary() {
    if (secondaryCache == null) {
      CipherBuilder b = new CipherBuilder(false);
      b.setKeySize(KEY_SIZE);
      secondaryCache = b.build(ImageUtilities.defaultConfiguration());
    }
    return secondaryCache;
  }

  static NinePatch pick(boolean primary) {
    return primary ? primary() : secondary();
  }

}
