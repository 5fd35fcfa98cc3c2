package com.quarelia.util;

/**
 * Builds the lookup tables of {@link MathTables} and {@link Matrices}: factorials, their natural logarithms and
 * binomial coefficients, for the arguments a double holds.
 */
final class CacheFactory {

  /** The largest n whose factorial a double holds. */
  static final int MAX_FACTORIAL = 170;

  private CacheFactory() {
  }

  /** n! for n = 0 .. {@link #MAX_FACTORIAL}. */
  static double[] createPrimaryTable() {
    double[] table = new double[MAX_FACTORIAL + 1];
    table[0] = 1.0;
    for (int n = 1; n < table.length; n++) {
      table[n] = table[n - 1] * n;
    }
    return table;
  }

  /** ln(n!) for n = 0 .. {@link #MAX_FACTORIAL}. */
  static double[] createSecondaryTable() {
    double[] table = new double[MAX_FACTORIAL + 1];
    for (int n = 1; n < table.length; n++) {
      table[n] = table[n - 1] + Math.log(n);
    }
    return table;
  }

  /** Pascal's triangle: table[n][k] = n over k, for 0 <= k <= n <= {@link #MAX_FACTORIAL}. */
  static double[][] createMatrix() {
    double[][] table = new double[MAX_FACTORIAL + 1][];
    for (int n = 0; n < table.length; n++) {
      table[n] = new double[n + 1];
      table[n][0] = 1.0;
      table[n][n] = 1.0;
      for (int k = 1; k < n; k++) {
        table[n][k] = table[n - 1][k - 1] + table[n - 1][k];
      }
    }
    return table;
  }
}
