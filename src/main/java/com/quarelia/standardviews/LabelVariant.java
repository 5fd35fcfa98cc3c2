/*
 * Abstract labeled item with two shared instances, DEFAULT and ALTERNATE, both reporting
 * BAR_AND_LINE as their source view type.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.LabeledItem;
import com.quarelia.standardviews.common.azalea.ViewType2;

public abstract class LabelVariant extends LabeledItem
{

  public static final LabelVariant DEFAULT = new DefaultLabelVariant();
  
  public static final LabelVariant ALTERNATE = new com.quarelia.standardviews.AlternateLabelVariant();

  @Override
  public ViewType2 getSource() { return ViewType2.BAR_AND_LINE; }

}
