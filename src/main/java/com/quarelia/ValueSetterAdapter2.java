package com.quarelia;

class ValueSetterAdapter2 implements ValueSetter<Series> {
  final SeriesOwner target;
  ValueSetterAdapter2(SeriesOwner target) {
    this.target = target;
  }
  @Override
  public void setValue(Series series, double p) {
    series.apply(p);
  }
}
