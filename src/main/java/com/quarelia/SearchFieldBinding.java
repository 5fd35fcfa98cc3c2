/*
 * Binds a search control to the settings of a report context. What the control shows and whether
 * it is enabled depend on its type. The all-required flag and the search type are read and written
 * through SettingsHelper for this control and context. None of the methods use the table or key
 * arguments that the interface passes.
 */
package com.quarelia;

import java.util.List;

class SearchFieldBinding implements ControlBinding
{
   final DeviceRef searchField;
   final ReportContext filterSource;

   SearchFieldBinding(final DeviceRef searchField, final ReportContext filterSource)
   {
      this.searchField = searchField;
      this.filterSource = filterSource;
   }

   @Override
   public ColumnNameList getRange(final DataTable2 ctrl)
   {
      // The guard only decides, further down, whether the custom-search loop looks past the first
      // item.
      final int[] guard = ExpandablePanel.getGuard();
      // Field and global-search controls offer no column range. Only a custom search builds one,
      // and any other type also gets null.
      if (this.searchField.type == ControlType.FIELD)
      {
         return null;
      }
      if (this.searchField.type == ControlType.GLOBAL_SEARCH)
      {
         return null;
      }
      if (this.searchField.type == ControlType.CUSTOM_SEARCH)
      {
         final List<AdditionalVisibleItemState> items = SettingsHelper.getAdditionalVisibleItems(this.searchField, this.filterSource);
         final ColumnNameList columns = new ColumnNameList();
         for (final AdditionalVisibleItemState item : items)
         {
            // A null visibility counts as hidden, so only items marked visible add their field or
            // query name.
            if (item.visibleState != null && item.visibleState)
            {
               columns.add(item.fieldOrQueryName);
            }
            // Only the first item is taken when no guard is present.
            if (guard == null)
            {
               break;
            }
         }
         return columns;
      }
      return null;
   }

   @Override
   public boolean isEnabled()
   {
      // Only a plain field control is enabled, and only such a control supplies text: its field or
      // variable name.
      return this.searchField.type == ControlType.FIELD;
   }

   @Override
   public String getText(final DataTable2 ctrl)
   {
      return this.searchField.type == ControlType.FIELD ? this.searchField.fieldOrVarName : null;
   }

   @Override
   public void setFlag(final DataTable2 ctrl, final Key2 key, final boolean value)
   {
      // Stores the flag as a Boolean for this control and context.
      SettingsHelper.setSearchTypeAllRequired(this.searchField, this.filterSource, Boolean.valueOf(value));
   }

   @Override
   public boolean hasValue(final DataTable2 ctrl, final Key2 key)
   {
      return SettingsHelper.isSearchTypeAllRequired(this.searchField, this.filterSource);
   }

   @Override
   public String getValueText(final DataTable2 ctrl, final Key2 key)
   {
      return SettingsHelper.getSearchType(this.searchField, this.filterSource);
   }

   @Override
   public void setValueText(final DataTable2 ctrl, final Key2 key, final String pattern)
   {
      SettingsHelper.setSearchType(this.searchField, this.filterSource, pattern);
   }

   @Override
   public boolean matches(final ChangeEvent2 event, final DataTable2 ctrl, final Key2 key)
   {
      // Reacts only to change events that affect searching.
      return event.affects(ChangeKind.SEARCH);
   }
}
