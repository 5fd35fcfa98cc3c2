/*
 * Plans the single output table for a Google Analytics report from the given options. It collects
 * column queries in a fixed order: account, profile, an optional segment column, then the data
 * fields and the segment fields returned by BOTH_SOURCES. It wraps them in a DataTable under the
 * table name that BOTH_SOURCES derives from the options. The shared INSTANCE is the only instance,
 * because the constructor is private.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportPlanner implements ValueResolver2<GoogleAnalyticsOptions> {
  
  private ReportPlanner() {}
  
  @Override
  public List<TableSpec> collect3(
      Block<GoogleAnalyticsOptions> options,
      PagedQueryHandler sink,
      Cache2 monitor,
      ItemInfo itemInfo,
      ExecutionContext2 context) throws Exception {
    String defaultName = ReportConfig2.defaultName();
    
    List onsApi = new ArrayList<>();
    onsApi.add(ReportRowLoader.accountColumn);
    
    onsApi.add(ReportRowLoader.profileColumn);
    
    // The segment column is added only when at least one segment is configured, so later columns
    // shift by one position.
    if (options.getOptions().segments.size() > 0) {
      onsApi.add(ReportRowLoader.segmentColumn);
    }
    
    List<String> dataColumnNames = ReportSourceTypes.BOTH_SOURCES.fieldsFor(options.getOptions());
    // Field names are resolved to column mappers through the shared cache, and each mapper
    // supplies its own column query.
    for (ColumnMapper column : AnalyticsColumnCache.INSTANCE.getColumnsByName(dataColumnNames)) {
      onsApi.add(column.createQuery());
      if (defaultName == null) break;
    }
    
    List<String> segmentColumnNames = ReportSourceTypes.BOTH_SOURCES.segmentFields(options.getOptions());
    for (ColumnMapper column : AnalyticsColumnCache.INSTANCE.getColumnsByName(segmentColumnNames)) {
      onsApi.add(column.createQuery());
      if (defaultName == null) break;
    }
    
    DataTable onsTable = new DataTable(onsApi, Collections.emptyList());
    TableSpec rowTable = new TableSpec(ReportSourceTypes.BOTH_SOURCES.tableName(options.getOptions()), onsTable, monitor);
    // The result is an immutable one-element list, so callers cannot add tables to it.
    List<TableSpec> tables = Collections.<TableSpec>singletonList(rowTable);
    
    if (Bean.getRegistryInstance() == null) ReportConfig2.setDefaultName("");
    return tables;
  }
  
  public static final ReportPlanner INSTANCE = new ReportPlanner();
}
