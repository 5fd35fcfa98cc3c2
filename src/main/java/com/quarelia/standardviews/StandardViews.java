package com.quarelia.standardviews;

import java.util.Map;

import com.quarelia.NodeProperty;
import com.quarelia.pub.AbstractAvailableViewType;

/**
 * The settings properties shared by the standard views, and the standard view types by name.
 */
public class StandardViews
{
  /** The view that a filter group is published to. */
  public static final NodeProperty MAIN = new NodeProperty("main", null, 0);
  /** The default filter of the value lists. */
  public static final NodeProperty DEFAULT = new NodeProperty("default", null, 0);
  /** The scopes that the excluded-view filter leaves out. */
  public static final NodeProperty FIRST = new NodeProperty("first", null, 0);
  public static final NodeProperty SECOND = new NodeProperty("second", null, 0);

  /** The view specifications of the grid, bar, line and pie views. */
  public static final NodeProperty gridSpec = new NodeProperty("gridSpec", null, 0);
  public static final NodeProperty barSpec = new NodeProperty("barSpec", null, 0);
  public static final NodeProperty lineSpec = new NodeProperty("lineSpec", null, 0);
  public static final NodeProperty pieSpec = new NodeProperty("pieSpec", null, 0);

  /** The selection and the sort order of a view's panel. */
  public static final NodeProperty selection = new NodeProperty("selection", null, 0);
  public static final NodeProperty sortOrder = new NodeProperty("sortOrder", null, 0);

  /** Whether each column of a view is shown, and its place among the view's sort keys (ColumnSortState). */
  public static final ViewColumnRule visibilityRule = new ViewColumnRule();
  public static final ViewColumnRule sortRule = new ViewColumnRule();
  /** The sort places of the columns as a view option (the filter panels leave out the sorted columns). */
  public static final ColumnSortProperty helper = new ColumnSortProperty("sortIndex");

  /** The variable that the cells of a table view edit. */
  public static final NodeProperty cellEditing = new NodeProperty("cellEditing", null, 0);

  /** The grouping style of the primary drop-down. */
  public static final NodeProperty defaultGroupStyle = new NodeProperty("defaultGroupStyle", null, 0);

  /** The links followed from the table and chart views. */
  public static final NodeProperty tableLinkSpec = new NodeProperty("tableLinkSpec", null, 0);
  public static final NodeProperty chartLinkSpec = new NodeProperty("chartLinkSpec", null, 0);

  /** The column shown as the name of a node that a view opens. */
  public static final NodeProperty displayName = new NodeProperty("displayName", null, 0);

  /** The filter edited by the filter dialog. */
  public static final NodeProperty FILTER_PROPERTY = new NodeProperty("filterProperty", null, 0);

  /** The setting that the views menu (ViewMenu2) offers for each view of a table; a view where it is set shows bold. */
  public static final NodeProperty compat = new NodeProperty("compat", null, 0);

  /** The format of a view's data export. */
  public static final NodeProperty EXPORT_TYPE = new NodeProperty("exportType", null, 0);

  /** The primary and secondary charts of a view. */
  public static final NodeProperty PRIMARY_CHART = new NodeProperty("primaryChart", null, 0);
  public static final NodeProperty SECONDARY_CHART = new NodeProperty("secondaryChart", null, 0);

  /**
   * The standard view types, indexed by their names.
   */
  public static Map<String, AbstractAvailableViewType> getViewTypesByName()
  {
    return ViewRegistry.getAllViews();
  }
}
