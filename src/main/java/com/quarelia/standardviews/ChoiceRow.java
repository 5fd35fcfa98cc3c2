package com.quarelia.standardviews;

import com.quarelia.ItemSelector;

class ChoiceRow extends ItemSelector
{
  final TagCloudStyleEditor owner;
  ChoiceRow(TagCloudStyleEditor owner, Object[] values) {
    this.owner = owner;
    super(values);
  }
  
  @Override
  protected void selectionChanged() {
    super.selectionChanged();
    owner.choiceChanged(false, this);
  }
}
