package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/** The data type of a Google Analytics report ({@link AnalyticsReport}): loads the report's table through {@link GoogleAnalyticsLoader}. */
public class AnalyticsReportNode implements Node3 {
  @Override
  public ContextBinding load(final FieldValue source, final TaskNode task, Component parent, final FormatSettings settings) throws Exception {
    final DataTable out = GoogleAnalyticsLoader.loadQuery(task, (AnalyticsReport) source, settings);
    out.setSource(source);
    return new ContextBinding(out);
  }

  @Override
  public Node3 getFactory() {
    return this;
  }
}
