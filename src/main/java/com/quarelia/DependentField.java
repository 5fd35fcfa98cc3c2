package com.quarelia;

/**
 * A field whose value depends on a selection made in a query panel: the panel (RefreshingField) has it read its value
 * again and lay itself out after each applied selection.
 */
interface DependentField
{
  /** Reads the field's value again from the selection. */
  void updateValue();

  /** Lays the field out again for its new value. */
  void updateLayout();
}
