package com.quarelia;

public interface NameSource {

  public String[] getNames();

  /** The guard table that the field anonymiser reads: none on the plain path, until {@link #store} sets one. */
  public static String[] load() {
    return Guard.names;
  }

  public static void store(String[] names) {
    Guard.names = names;
  }

  /** Holds the guard table of {@link #load()} and {@link #store(String[])}. */
  final class Guard {
    static String[] names;

    private Guard() {
    }
  }
}
