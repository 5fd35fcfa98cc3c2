/*
 * An item selector that, after its base selection handling, has the owning tag-cloud style editor
 * commit with false, passing this row as the source.
 */
package com.quarelia.standardviews;

import com.quarelia.ItemSelector;

class ChoiceRow extends ItemSelector
{
  final TagCloudStyleEditor owner;
  ChoiceRow(TagCloudStyleEditor owner, Object[] values) {
    super(values);
    this.owner = owner;
  }
  
  @Override
  protected void selectionChanged() {
    super.selectionChanged();
    owner.commit(false, this);
  }
}
