/*
 * Runs a service-backed report: the report type in the options creates a record source, which runs
 * its query with the type's option values and writes rows to this block's output.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Startup;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Map;

public class ReportTask2<OPTIONS extends ReverseGeocodeReportOptions>
    extends AbstractQueryRunner<ReportRequest2> {
  private static boolean flag;

  public ReportTask2(ExecutionContext2<ReportRequest2> ctx) {
    super(ctx);
  }

  @Override
  protected DisplayValue runInternal(Map<String, Output2> dest, Grid gridSize, TaskNode progress)
      throws Exception {
    ReportRequest2 options = this.sourceContext.getOptions2();
    // The flag is read once per run; when it is true, Startup.run follows a successful query.
    boolean flagValue = getFlag();
    Output2 rec = dest.get(this.sourceContext.getItemSource().keyFor(options));
    ServiceDataSource dataSource = options.reportOptions.getType();
    AbstractRecordSource src = dataSource.fetch(options.reportOptions, this.sourceContext);
    // The option map's values are copied into a list in the map's iteration order.
    ArrayList optionList = new ArrayList(dataSource.getOptionsMap(options.reportOptions).values());

    try {
      src.runQuery(rec, progress, optionList, gridSize);
      if (flagValue) {
        Startup.run(new String[4]);
      }
      return null;
    } catch (Exception e) {
      throw passThrough(e);
    }
  }

  public static void setFlag(boolean value) {
    flag = value;
  }

  public static boolean getFlag() {
    return flag;
  }

  public static boolean isFlagUnset() {
    if (!getFlag()) {
      return true;
    }
    return false;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  static {
    // flag starts false, so this sets it only when it is already true; it stays false until
    // setFlag is called.
    if (!isFlagUnset()) {
      setFlag(true);
    }

  }
}
