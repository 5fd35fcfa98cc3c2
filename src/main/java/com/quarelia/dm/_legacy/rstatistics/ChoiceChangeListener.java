/*
 * A checkable option group of sortable names, allowing one or several choices per isMulti, that
 * asks its owning InputDefinitionPanel to refresh its state on every change.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.util.SortableName;

class ChoiceChangeListener extends CheckableOptionGroup
<SortableName>
{
  final InputDefinitionPanel owner;

  ChoiceChangeListener(final InputDefinitionPanel owner, final boolean isMulti) {
    super(isMulti);
    this.owner = owner;
  }

  @Override
  public void onChanged() {
    owner.refreshState();
  }
}
