package com.quarelia.standardviews;

import com.quarelia.standardviews.common.AbstractChartShape;

class ChartViewAdapter extends AbstractChartShape
  {
  ChartViewAdapter (final ChartView chart)
    {
    super (chart);
    }

  @Override
  protected ChartView getChart()
    {
    return (ChartView) super.getChart();
    }

  @Override
  protected boolean isHighlighted()
    {
    return false;
    }

  @Override
  protected boolean showLabel()
    {
    return false;
    }
  }
