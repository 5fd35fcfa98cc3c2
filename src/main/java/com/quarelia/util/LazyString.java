package com.quarelia.util;

import java.util.function.Supplier;

/** A string that won't be evaluated until it's needed. */
public class LazyString { // no java.io.Serializable

  private final Supplier<String> supplier;

  private volatile String cached = null;

  public LazyString(final Supplier<String> supplier) {
    this.supplier = supplier;
  }

  @Override
  public String toString() {
    return resolve();
  }

  protected final String resolve() {
    if (cached == null) {
      cached = supplier.get();
    }
    return cached;
  }

}
