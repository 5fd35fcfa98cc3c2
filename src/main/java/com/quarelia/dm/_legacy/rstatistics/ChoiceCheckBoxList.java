/*
 * A check-box list over a table that, after its base selection-change handling, tells the owning
 * choice view that its choices changed.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.CheckBoxList;
import com.quarelia.DataTable2;
import com.quarelia.TypeGroup;

class ChoiceCheckBoxList extends CheckBoxList {

  final ChoiceView owner;

  ChoiceCheckBoxList(final ChoiceView owner, DataTable2 table, TypeGroup format) {
    super(table, format);
    this.owner = owner;
  }

  @Override
  protected void onSelectionChanged() {
    super.onSelectionChanged();
    owner.choicesChanged();
  }
}
