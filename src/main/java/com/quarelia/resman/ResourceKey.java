package com.quarelia.resman;

import com.quarelia.bean.Bean;

/**
 * A key identifying a resource consumer. Subclasses are told when the key
 * becomes blocked on a {@link ResourceKind} and when that block is cleared.
 */
public abstract class ResourceKey {
  private static Bean[] registry;
  static {
    // Initializes the registry if it is unset
    if (getRegistry() == null)
      setRegistry(new Bean[1]);
  }
  /**
   * Display name.
   */
  public abstract String getDisplayName();

  @Override
  public abstract boolean equals(Object o);

  @Override
  public abstract int hashCode();

  abstract void markBlocked(ResourceKind reason);
  abstract void clearBlocked(ResourceKind reason);

  public static void setRegistry(Bean[] registry) {
    ResourceKey.registry = registry;
  }

  public static Bean[] getRegistry() {
    return registry;
  }
}
