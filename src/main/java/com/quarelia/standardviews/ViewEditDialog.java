package com.quarelia.standardviews;

import java.awt.Frame;

/** The {@link ObjectDialog} over a stored view object (the target passed in). */
public class ViewEditDialog extends ObjectDialog {

  public ViewEditDialog(AlertsPanelView parent, Frame owner, int index, Object value, Object target) {
    super(parent, owner, index, value, target);
  }
}
