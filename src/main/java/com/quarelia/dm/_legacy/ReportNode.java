/*
 * Loads a report for a ReportSettings value. load passes the settings' connection, filters, report
 * and aggregation types, date range and columns to runReport, applies the settings to the returned
 * table and wraps it in a ContextBinding. getFactory returns the loader itself.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ContextBinding;
import com.quarelia.DataLoaderFactory;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class ReportNode implements DataLoaderFactory {
  @Override
  public ContextBinding load(FieldValue setting, TaskNode taskNode, Component parent, FormatSettings formatOptions) throws Exception {
    // Any setting that is not a ReportSettings throws ClassCastException here.
    ReportSettings s = (ReportSettings) setting;
    // The period start is computed in the report client's time zone, while getEndTime takes no
    // zone argument.
    DataTable dataTable = CriteoReportClient.runReport(
      taskNode, s.connectionDetails, s.categories, s.campaigns, s.reportType, s.aggType, s.datePeriod.getStartTime(CriteoReportClient.getReportTimeZone()), s.datePeriod.getEndTime(), s.columns, formatOptions);
    dataTable.applySettings(s);
    return new ContextBinding(dataTable);
  }

  @Override
  public Node3 getFactory() {
    return this;
  }
}
