package com.quarelia;

class ValueSetterAdapter2 implements ValueSetter<Series> {
  final ValueSeriesReader target;
  ValueSetterAdapter2(ValueSeriesReader target) {
    this.target = target;
  }
  @Override
  public void setValue(Series series, double p) {
    series.apply(p);
  }
}
