package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

/** The default label variant ({@link LabelVariant#DEFAULT}), beside {@link AlternateLabelVariant}; its texts stand in the same kind of table, which is empty here. */
class DefaultLabelVariant extends LabelVariant 
{
  private static final String strings[] = {
    "".intern(),
    "".intern(),
    "".intern(),
  };

  @Override protected String getLabel() { return strings[0]; }
  
  @Override public SortableName getModel() { return new SortableName(strings[1]); }

  @Override protected String getText() { return strings[2]; }

}
