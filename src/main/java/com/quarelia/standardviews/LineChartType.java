/*
 * Supplies the LINE geometry type; everything else comes from MarkerSizeBase.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

public class LineChartType extends MarkerSizeBase {

  @Override
  protected GeometryType getDataType() {
    return GeometryType.LINE;
  }
}
