/*
 * Gives the expression builder a new, unset single-measure options object for each node it makes.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ExpressionBuilder;

/**
 * Builds the options of single measures.
 */
class MeasureOptionsBuilder extends ExpressionBuilder<AzaleaSingleMeasureOptions> {

  @Override
  protected AzaleaSingleMeasureOptions newNode() {
    return new AzaleaSingleMeasureOptions();
  }
}
