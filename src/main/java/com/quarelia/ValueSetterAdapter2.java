package com.quarelia;

/**
 * Passes the measures that a {@link ValueSeriesReader} reads on to the {@link SeriesBlock} that they belong to.
 */
class ValueSetterAdapter2 implements ValueSink {
  final ValueSeriesReader target;
  ValueSetterAdapter2(ValueSeriesReader target) {
    this.target = target;
  }
  public void setValue(SeriesBlock series, double p) {
    series.addValue(p);
  }
  @Override
  public void apply(Object series, double p) {
    setValue((SeriesBlock) series, p);
  }
}
