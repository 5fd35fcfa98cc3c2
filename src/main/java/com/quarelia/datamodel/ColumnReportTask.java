package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

/**
 * Report task that collects its values into one buffered column per field.
 */
public class ColumnReportTask extends ReportTask3 {

  public ColumnReportTask(String reportType, Reader2 reader) throws Exception {
    super(reportType,reader);
  }
  public ColumnReportTask(String reportType, DataTable descriptor) throws Exception{
	  super(reportType,descriptor);
  }
  /**
   * Allocate and attach a suitable column to this connector
   * for the given formatting/meta data.
   */
  @Override
  public void addColumn(FieldMeta f)
      throws Exception {
    writers.add( new BufferedResponseWriter(f.dataType) );
  }
}
