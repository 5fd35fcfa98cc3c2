/*
 * Yields true when the record type of the source's secondary view does not parse to a geometry
 * type, meaning parseEnum returned null.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DefaultValue;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.TypeRegistry2;
import com.quarelia.ValueOwner;

class NoGeometryCheck extends Expression<Boolean> {

  @Override
  public Boolean evaluate(PanelSource source, Key2 context) {
    final ValueOwner table = source.getSecondaryView();
    return TypeRegistry2.recordType.parseEnum(new DefaultValue(table)) == null;
  }

}
