/*
 * A pair of two index mappings, with its first and second exposed as primary and secondary.
 */
package com.quarelia;

public class PairedDataView extends PointPair {

  public PairedDataView(TranslatingIndexMapping xc, TranslatingIndexMapping yc) {
    super(xc, yc);
  }

  public TranslatingIndexMapping primary() {
    return getFirst();
  }

  public TranslatingIndexMapping secondary() {
    return getSecond();
  }

}
