/*
 * Builds a table indexed by ResourceKind ordinal: CPU_CORES maps to 1, MEMORY_HEAP to 2,
 * MEMORY_NON_HEAP to 3 and every other kind to 0.
 */
package com.quarelia.resman;

class ResourceKindOrdinals {

  static final int[] resourceKindOrdinals;
  static {
    resourceKindOrdinals = new int[ResourceKind.values().length];
    // If the loaded enum lacks a constant, NoSuchFieldError is caught, that slot stays 0 and the
    // remaining entries are still filled.
    try {
      resourceKindOrdinals[ResourceKind.CPU_CORES.ordinal()] = 1;
    } catch (java.lang.NoSuchFieldError e) {}
    try { resourceKindOrdinals[ResourceKind.MEMORY_HEAP.ordinal()] = 2; } catch (java.lang.NoSuchFieldError e) {}
    try { resourceKindOrdinals[ResourceKind.MEMORY_NON_HEAP.ordinal()] = 3; } catch (java.lang.NoSuchFieldError e) {}
  }
}
