package com.quarelia;

public class PairedDataView extends PointPair {

  public PairedDataView(TranslatingIndexMapping xc, TranslatingIndexMapping yc) {
    super(xc, yc);
  }

  public TranslatingIndexMapping primary() {
    return (TranslatingIndexMapping) getFirst();
  }

  public TranslatingIndexMapping secondary() {
    return (TranslatingIndexMapping) getSecond();
  }

}
