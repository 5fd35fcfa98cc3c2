package com.quarelia;

public interface Refreshable extends ParentContext {
  /** Shows the current state again; by default what {@link ParentContext#refresh6()} shows. */
  public default void refresh() {
    refresh6();
  }

  /** Follows a change of names through this item: true when a name was replaced or dropped; items without names keep theirs. */
  public default boolean refreshLevel(ResolverBase resolver) throws FilterException {
    return false;
  }
}
