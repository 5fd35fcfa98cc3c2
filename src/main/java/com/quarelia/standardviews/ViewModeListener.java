/*
 * Action listener that, on any action, asks the owning panel's workspace layout to show progress
 * with the value 3.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewModeListener implements ActionListener
{
  final StandardViewsPanel owner;

  ViewModeListener( StandardViewsPanel owner )
  {
	this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
	owner.workspace.getLayout2().showProgress(3);
  }
}
