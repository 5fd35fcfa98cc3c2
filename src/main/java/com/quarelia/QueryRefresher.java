/*
 * Refreshes each block's dashboard page against current table data for the paths a filter matches,
 * then loads manifests for embedded view types. For every block, refreshTab syncs the data tables,
 * clears default-table references that no longer resolve, revalidates queries of tables whose
 * schema changed, and walks every descendant tab to prune view queries and revalidate selections.
 * refreshAll runs both steps inside a locale cache opened for the store's locale. applyRestConfig
 * is a separate entry point that binds field lists to table queries and applies variable-device
 * configs to device and tab-variable state.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.stream.Collectors;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.queryapi.FieldList;
import com.quarelia.util.Errors;
import com.quarelia.util.Releasable;
import com.quarelia.util.ValueUtils;

public class QueryRefresher
  extends QueryLookup
{
  static void refreshAll(final ProjectModel3 store, final ObjectFilter pathFilter)
  {
    // Try-with-resources releases the locale cache even when a refresh throws; views are refreshed
    // before the manifests are loaded.
    try (Releasable ch = ContextSupplierFactory.createLocaleCache(store.getLocale()))
    {
      refreshViews(store, pathFilter);
      
      applyPublishedConfigs(store.viewTypesByName);
    }
  }
  
  private static void refreshViews(final ProjectModel3 store, final ObjectFilter pathFilter)
  {
    store.getBlockNames().forEach(blockName -> {
      Output2 dashboard = store.requirePage(blockName);
      Block block = store.findBlock(blockName);
      refreshTab(store.workflow, blockName, block, dashboard, pathFilter);
    });
  }
  
  private static final boolean DEBUG = false;
  
  private static void refreshTab(Workflow workflow, String blockName, Block<?> block, Output2 dashboard, ObjectFilter pathFilter)
  {
    Errors.resetContext();
    
    // The block counts as affected when the filter matches a BlockKey naming it, a FragmentKey
    // with the same name, or a BlockKey naming one of its inputs, all compared ignoring case; for
    // example, block "Sales" with input "Orders" is affected by a BlockKey for "orders".
    boolean hasBlock = pathFilter.matches(p -> (p instanceof BlockKey) && ValueUtils.equalIgnoreCase(((BlockKey)p).getBlockName(), blockName)
      || (p instanceof FragmentKey) && ValueUtils.equalIgnoreCase(((FragmentKey)p).getFragmentName(), blockName)
      || (p instanceof BlockKey) && (block.inputs != null) && (block.inputs.stream()
        .anyMatch(input -> (input != null) && (ValueUtils.equalIgnoreCase(((BlockKey)p).getBlockName(), input.blockName)))));
    boolean hasSources = pathFilter.matches(p -> p instanceof SourceMarker);
    // A block the filter does not touch, and no source change either, is left as it is.
    if ((!hasBlock) && (!hasSources)) {
      return;
    }
    SortedMap columnsByIndex = AbstractCacheAccess.instance.getColumnsByIndex(workflow, blockName);
    
    DataTableSynchronizer sync = new DataTableSynchronizer(dashboard, columnsByIndex, workflow, pathFilter);
    
    sync.sync();
    // When only sources matched, the tables are synced but indexing, default-table cleanup, query
    // binding and content refresh are skipped.
    if (!hasBlock) {
      return;
    }
    // The steps below read sync.syncedTables to decide which references still resolve.
    sync.indexSyncedTables();
    
    clearMissingDefaultTable(dashboard, sync);
    
    bindQueries(dashboard, sync);
    
    dashboard.rootTab.getDescendants().forEach(c -> refreshContent(c, sync, dashboard));
    
    dashboard.checkTableRefs();
  }
  
  private static void bindQueries(Output2 dashboard, DataTableSynchronizer sync)
  {
    // The dashboard's views are collected once so every query validation below sees the same full
    // list.
    List<ViewConfiguration> allViews = (List)dashboard.rootTab.itemStream().collect(Collectors.toList());
    
    dashboard.tables.forEach(t -> {
      // Only tables whose schema changed have their queries revalidated.
      if (sync.hasSchemaChanged(t.ref)) {
        t.queries.forEach(q -> DeviceValidator.validateDevices(sync.syncedTables, t.ref, q, allViews));
      }
    });
  }
  
  private static void refreshContent(TabNode tab, DataTableSynchronizer sync, Output2 dashboard)
  {
    TabConfig content = tab.content;
    // Tabs without content have nothing to refresh.
    if (content == null) {
      return;
    }
    clearMissingContentTable(tab, sync, content);
    
    bindContentQueries(tab, sync, content);
    
    tab.itemStream().forEach(view -> refreshDataSource(tab.name, tab.content, dashboard, view, sync));
    
    applyDevicesView(dashboard, content, sync.syncedTables);
  }
  
  private static void bindContentQueries(TabNode tab, DataTableSynchronizer sync, TabConfig content)
  {
    // The flag is read once; when it is nonzero the loop ends after the first query entry.
    int flag = AbstractCacheAccess.getFlag();
    List<ViewConfiguration> allViews = (List)content.streamViews().collect(Collectors.toList());
    for (TabQueries queries : content.queries)
    {
      // For a changed schema both the default query and each user query are validated.
      if (sync.hasSchemaChanged(queries.table))
      {
        DeviceValidator.validateDevices(sync.syncedTables, queries.table, queries.def, allViews);
        queries.user.forEach(q -> DeviceValidator.validateDevices(sync.syncedTables, queries.table, q, allViews));
      }
      if (flag != 0) {
        break;
      }
    }
  }
  
  private static void refreshDataSource(String tabName, TabConfig content, Output2 dashboard, ViewConfiguration view, DataTableSynchronizer sync)
  {
    if (view == null) {
      return;
    }
    DataTableRef dataTableRef = view.dataSource.table;
    TableData table = dataTableRef == null ? null : sync.syncedTables.get(dataTableRef);
    // A view whose table reference is null or not among the synced tables loses its selection and
    // gets no further checks.
    if (table == null)
    {
      if (view.selection != null) {
        view.selection = null;
      }
      return;
    }
    pruneQueries(content, table, view.dataSource.queries);
    
    if (sync.hasSchemaChanged(dataTableRef)) {
      updateSelectionReason(tabName, content, view, sync.syncedTables, dataTableRef);
    }
  }
  
  /**
   * DEFAULT and SELECTION queries are always kept; any other query stays only if it is found among
   * the content's queries for this table. If pruning empties a list that had entries, one fresh
   * query wrapper is added, so [custom query A, no longer found] becomes [new wrapper]; a list
   * that started empty stays empty.
   */
  private static void pruneQueries(TabConfig content, TableData table, ArrayList<InvertibleQueryRef> subset)
  {
    int origSize = subset.size();
    subset.removeIf(q -> {
      if ((q.query.type == ReadFlags.DEFAULT) || (q.query.type == ReadFlags.SELECTION)) {
        return false;
      }
      DeviceQuery found = QueryLookup.findQueryInTable(q.query, content.queries, table);
      return found == null;
    });
    if ((subset.size() == 0) && (origSize > 0)) {
      subset.add(new QueryRef().toQueryWrapper());
    }
  }
  
  private static void updateSelectionReason(String tabName, TabConfig content, ViewConfiguration view, Map<DataTableRef, TableData> syncedTables, DataTableRef dataTableRef)
  {
    // Without a selection or a selection filter the invalid reason is left unchanged.
    if ((view.selection == null) || (view.selection.filter == null)) {
      return;
    }
    TableData table = null;
    if (view.dataSource.table != null) {
      table = syncedTables.get(view.dataSource.table);
    }
    // The reason comes from validating the selection filter against the view's table schema.
    view.selection.invalidReason = DeviceValidator.validateQuery(view.selection.filter, table.getSchemaDefinition());
  }
  
  private static void applyDevicesView(Output2 dashboard, TabConfig content, Map<DataTableRef, TableData> syncedTables)
  {
    content.streamViews().forEach(view -> {
      // Only devices views that carry a non-null devicesView are filtered.
      if ((view instanceof DevicesViewConfiguration))
      {
        DevicesViewConfiguration devices = (DevicesViewConfiguration)view;
        if (devices.devicesView != null) {
          DeviceListFilter.filterDevices(devices, content, dashboard, syncedTables);
        }
      }
    });
  }
  
  public static void applyRestConfig(ArrayList<TableData> tables, DeviceVariables variables, TabNode tab)
    throws RestApiException
  {
    int flag = AbstractCacheAccess.getFlag();
    // The map is keyed by table ref and is reused below for every tab content.
    Map fieldsByTable = toQueryMap(tables);
    for (TableData table : tables)
    {
      FieldList fields = (FieldList)fieldsByTable.get(table.ref);
      if (fields == null) {
        // The loop stops at the first table with no field list, so tables after it are not bound.
        break;
      }
      InitHelper.bindFields(table.queries, fields);
      if (flag != 0) {
        break;
      }
    }
    Map devicesByRef = new HashMap<>();
    for (VariableDevice device : variables.devices)
    {
      try
      {
        devicesByRef.put(device.ref, device.config);
        if (device.state != null) {
          device.state.applyConfig(device.config);
        }
      }
      catch (RestApiException ex)
      {
        // unwrapRestException returns the same exception instance, so the original is rethrown.
        throw unwrapRestException(ex);
      }
      if (flag != 0) {
        break;
      }
    }
    for (TabConfig content : tab.collectContents())
    {
      content.bindQueryData(fieldsByTable);
      for (TabVariableConfig tabVar : content.variables)
      {
        // Global tab variables are skipped; a local one gets a config only when its ref matches
        // one of the variable devices.
        if (tabVar.global) {
          continue;
        }
        VariableDeviceConfig deviceConfig = (VariableDeviceConfig)devicesByRef.get(tabVar.ref);
        if (deviceConfig == null) {
          continue;
        }
        try
        {
          if (tabVar.state != null) {
            tabVar.state.applyConfig(deviceConfig);
          }
        }
        catch (RestApiException ex)
        {
          throw unwrapRestException(ex);
        }
        if (flag != 0) {
          break;
        }
      }
      // A nonzero flag ends the whole method after the first content.
      if (flag != 0) {
        return;
      }
    }
  }
  
  private static void clearMissingDefaultTable(Output2 dashboard, DataTableSynchronizer sync)
  {
    if (dashboard.defaultDataTableRef == null) {
      return;
    }
    // The reference is cleared when its table was not among those synced.
    if (!sync.syncedTables.containsKey(dashboard.defaultDataTableRef)) {
      dashboard.defaultDataTableRef = null;
    }
  }
  
  private static void clearMissingContentTable(TabNode node, DataTableSynchronizer sync, TabConfig content)
  {
    if (content.defaultDataTableRef == null) {
      return;
    }
    // Same rule as clearMissingDefaultTable, applied to a tab content's own default table.
    if (!sync.syncedTables.containsKey(content.defaultDataTableRef)) {
      content.defaultDataTableRef = null;
    }
  }
  
  private static void applyPublishedConfigs(HashMap<String, AbstractAvailableViewType> viewTypesByName)
  {
    viewTypesByName.forEach((k, v) -> {
      // Only EmbeddedView entries have a manifest loaded; other view types are skipped.
      if ((v instanceof EmbeddedView)) {
        ManifestLoader.loadManifest((EmbeddedView)v);
      }
    });
  }
  
  private static RestApiException unwrapRestException(RestApiException ex)
  {
    return ex;
  }
}
