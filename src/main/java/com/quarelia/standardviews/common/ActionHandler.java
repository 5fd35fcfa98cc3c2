/*
 * Opens the row details popup for the owning canvas tool's chart model when an action fires,
 * passing the model and its context with no specific row.
 */
package com.quarelia.standardviews.common;

import com.quarelia.standardviews.RowPopupProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler
	implements ActionListener
{
    final CanvasTool owner;

    ActionHandler(final CanvasTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        RowPopupProvider.instance.showRowDetails(owner.panel.model, owner.panel.model.getContext(), null, true);
    }
}
