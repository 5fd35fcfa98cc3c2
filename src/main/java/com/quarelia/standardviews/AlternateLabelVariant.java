/*
 * Label variant whose label, model and text each come from a fixed entry of its string table; a
 * new SortableName is built on every getModel call.
 */
package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

class AlternateLabelVariant extends LabelVariant 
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
