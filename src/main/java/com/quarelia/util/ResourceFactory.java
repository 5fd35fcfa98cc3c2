package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Makes the resource that a loaded result is written to: a new temporary file ({@link ResultLoadTask}).
 */
final class ResourceFactory {

  private ResourceFactory() {
  }

  /** A new, empty temporary resource; where it can't be made, null when lenient, else the failure. */
  static Resource create(boolean lenient) {
    try {
      return ResourceLoader2.createTemporary("result");
    } catch (IOException e) {
      if (lenient) {
        return null;
      }
      throw new UncheckedIOException(e);
    }
  }
}
