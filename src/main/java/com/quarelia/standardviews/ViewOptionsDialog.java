package com.quarelia.standardviews;

import java.awt.Frame;

/** The {@link ObjectDialog} over the stored options of a view item (the target passed in). */
public class ViewOptionsDialog extends ObjectDialog {

  public ViewOptionsDialog(AlertsPanelView parent, Frame owner, int index, Object value, Object target) {
    super(parent, owner, index, value, target);
  }
}
