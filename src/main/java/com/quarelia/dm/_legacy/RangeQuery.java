package com.quarelia.dm._legacy;

import com.quarelia.OverlayParseOptions;
import com.quarelia.CoordinateSystem;
import com.quarelia.GeometryType;
import com.quarelia.OverlayRecordBuilder;
import com.quarelia.util.FormatSettings;

import java.util.LinkedHashMap;

public class RangeQuery extends OverlayRecordBuilder {

  public RangeQuery(FormatSettings options, OverlayParseOptions parseSettings,
      GeometryType geom) {
    super(options, parseSettings);
    addListener(geom);
  }

  @Override
  protected CoordinateSystem getOptionalFields() {
    return CoordinateSystem.createDefault();
  }

  /**
   * Save the values. The two numbers are passed on in reverse order.
   * @param start
   * @param end
   * @param firstOriginalNumber
   * @param secondOriginalNumber
   * @param vs
   */
  public void addPoint(Long start, Long end, double firstOriginalNumber, double secondOriginalNumber, LinkedHashMap<String, Object> vs) {
    saveValues(start, end, Double.valueOf(secondOriginalNumber), Double.valueOf(firstOriginalNumber), null, vs);
  }
}
