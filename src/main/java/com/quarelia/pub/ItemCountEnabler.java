/*
 * Checkbox list panel that, after each summary refresh, enables the owner's enabledCheckBox only
 * while at least one box is selected.
 */
package com.quarelia.pub;

import com.quarelia.CheckBoxListPanel;

class ItemCountEnabler extends CheckBoxListPanel
{
  final FuzzyMatch owner;

  ItemCountEnabler(FuzzyMatch owner) {
      this.owner = owner;
  }

  @Override
  public void refreshSummary()
  {
    super.refreshSummary();
    this.owner.enabledCheckBox.setEnabled(countSelected() > 0);
  }
}
