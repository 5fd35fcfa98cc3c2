/*
 * Supplies the AREA geometry type; everything else comes from MarkerSizeBase.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

public class AreaChartType extends MarkerSizeBase {

  @Override
  protected GeometryType getDataType() {
    return GeometryType.AREA;
  }
}
