/*
 * Responds to every action event by calling refreshSelection on the SelectingDataSetTileView given
 * at construction; the event itself is ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewRefreshListener implements ActionListener
{
	final SelectingDataSetTileView view;

	ViewRefreshListener(SelectingDataSetTileView view)
	{
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		view.refreshSelection();
	}
}
