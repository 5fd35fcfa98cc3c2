/*
 * Scroll pane that validates its viewport before its own layout, so layout uses the view's current
 * size.
 */
package com.quarelia.standardviews;

import com.quarelia.ScrollPane;

class ValidatingScrollPane extends ScrollPane
{
  final ItemDetailsView owner;

  ValidatingScrollPane( ItemDetailsView owner )
  {
	super();
	this.owner = owner;
  }

  @Override
  public void doLayout()
  {
	getViewport().validate();
	super.doLayout();
  }
}
