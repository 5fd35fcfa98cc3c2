/*
 * Pie chart view that holds a BoundedSpinner and always reports itself non-empty.
 */
package com.quarelia.standardviews;

class PieChartViewWithOwner extends PieChartView
{
  final BoundedSpinner chart;

  PieChartViewWithOwner(BoundedSpinner spinner)
  {
    super();
    this.chart = spinner;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }
}
