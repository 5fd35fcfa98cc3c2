/*
 * Abstract search that keeps the best (index, metric) pair seen so far in best. Subclasses
 * implement compute, which reports candidates through offer, and isBetter, which decides whether a
 * candidate replaces the current best. The getters and toString call ensureComputed first, so
 * compute runs only while best is still null.
 */
package com.quarelia.datamodel;

public abstract class BracketSearch {
  protected com.quarelia.util.Pair3<Integer, Double> best = null;
  protected final double[] values;

  BracketSearch(double[] values) {
    // Cloned so that later changes to the caller's array do not reach the search.
    this.values = values.clone();
  }

  abstract void applyStep(double step);

  public void ensureComputed() {
    // If compute never offers an accepted candidate, best stays null, and getIndex or getValue
    // will throw a NullPointerException.
    if (best==null)
      compute();
  }

  protected abstract void compute();

  abstract boolean isBetter(int idx, double metric);
  void offer(int idx, double metric) {
    if (isBetter(idx, metric))
      best = new com.quarelia.util.Pair3<Integer, Double>(idx, metric);
  }

  public int getIndex() { ensureComputed(); return best.first; }
  public double getValue() { ensureComputed(); return best.second; }

  @Override
  public String toString() {
    return getIndex()+"|"+values[getIndex()]+"|"+getValue();
  }

  // Shared cache
  static {
    if (getCache()==null) { setCache(new String[2]); }
  }

  private static String[] cache;

  public static void setCache(String[] cache) {
    BracketSearch.cache = cache;
  }

  public static String[] getCache() {
    return cache;
  }
}
