/*
 * Lets the query panel apply each selection first, then has the dependent field update its value
 * and then its layout.
 */
package com.quarelia;

/**
 * Refreshes the owning field after each applied selection.
 */
class RefreshingField extends UniverseQueryPanel
{
  RefreshingField(DependentField field, DataTable2 flatTable, SubsetOptions options)
  {
    super(flatTable, options);
    this.refreshTarget=field;
  }

  @Override
  protected void applySelection(int j, String selectionString)
  {
    super.applySelection(j, selectionString);
    refreshTarget.updateValue();
    refreshTarget.updateLayout();
  }

  final DependentField refreshTarget;
}
