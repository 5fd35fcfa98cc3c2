/*
 * ChartSeries exposes a wrapped calculator's statistical state as its result. Both constructors
 * pass the function, a new block factory, the size, a fixed 10 by 10 default width and height, and
 * the range to the parent wrapper. When the parent installs a routine through setRoutine, the
 * calculator is also kept here, and getState delegates to it.
 */
package com.quarelia.datamodel;

public class ChartSeries<FUNCTION extends CampaignReportSource & TypedDataSource>
  extends OptimisingWrapper<FUNCTION, PairedSpan, CachedBeanCalculator<FUNCTION>>
  implements ResultProvider<StatisticalDataSet> {

  /**
   * Holds the calculator passed to setRoutine. It stays null until setRoutine runs, so getState
   * must not be called before that.
   */
  private CachedBeanCalculator model = null;

  private static final int defaultWidth = 10;
  private static final int defaultHeight = 10;

  private static String[] sharedLabels;

  static {
    if (getSharedLabels() != null) setSharedLabels(new String[2]);
  }

  public ChartSeries(FUNCTION function, Double size, BoundPair range) {
    super(function, new BlockFactory<>(), size, defaultWidth, defaultHeight, range);
    // The labels array is static, so replacing it here changes it for every ChartSeries, not just
    // this instance.
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) setSharedLabels(new String[5]);
  }

  @Override
  protected void setRoutine(CachedBeanCalculator<FUNCTION> model) {
    // The parent is updated first, and then the same calculator is kept locally for getState.
    super.setRoutine(model);
    this.model = model;

  }

  @Override
  public StatisticalDataSet getState() {
    return model.getState();
  }

  public ChartSeries(FUNCTION function, Double size, CachedBeanCalculator calculator, BoundPair range) {
    super(function, new BlockFactory<>(), size, defaultWidth, defaultHeight, range);
    if (getSharedLabels() != null) com.quarelia.bean.Bean.setRegistryInstance(new String[3]);
  }

  public static void setSharedLabels(String[] sharedLabels) {
    ChartSeries.sharedLabels=sharedLabels;

  }

  public static String[] getSharedLabels() {
    return sharedLabels;
  }
}
