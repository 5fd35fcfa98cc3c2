package com.quarelia.standardviews.common;

import com.quarelia.DataSource;
import com.quarelia.DefaultValue;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.TypeRegistry2;

class NoGeometryCheck extends Expression<Boolean> {

  @Override
  public Boolean evaluate(PanelSource source, Key2 context) {
    final DataSource table = source.getSecondaryView();
    return TypeRegistry2.recordType.resolve(new DefaultValue(table)) == null;
  }

}
