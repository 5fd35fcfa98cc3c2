/*
 * Adapts a MovingAverageArrowView to the chart-shape base class, with highlighting and labels
 * always turned off.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.AbstractChartShape;
import com.quarelia.standardviews.common.MovingAverageArrowView;

class ChartViewAdapter extends AbstractChartShape
  {
  ChartViewAdapter (final MovingAverageArrowView chart)
    {
    super (chart);
    }

  @Override
  protected MovingAverageArrowView getChart()
    {
    // Narrows the return type; the cast succeeds only when the base returns the chart given to the
    // constructor.
    return (MovingAverageArrowView) super.getChart();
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
