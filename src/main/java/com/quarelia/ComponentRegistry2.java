/*
 * Holds a fixed list of two descriptor singletons, registered once at class load and handed out as
 * a read-only view.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A table of the available component descriptors.
 */
public class ComponentRegistry2 {

  private final static ArrayList<AbstractDescriptor2> registry = new ArrayList<>();
  static {
    registry.add(ModelKind.INSTANCE);
    registry.add(EditorFactory.INSTANCE);
  }

  public static List<AbstractDescriptor2> getEntries() {
    // Callers can read entries but cannot add or remove any.
    return Collections.unmodifiableList(registry);
  }
  
}
