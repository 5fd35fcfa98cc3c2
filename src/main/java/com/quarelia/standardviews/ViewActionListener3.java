package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * The view menu's entry that makes a view of the area selected in the view ({@link StandardViewMenu3#insertAtBounds}).
 * (ViewActionListener is the settings panel's layout listener and ViewActionListener2 the debug view's.)
 */
class ViewActionListener3 implements ActionListener {

	final StandardViewMenu3 owner;

	ViewActionListener3(StandardViewMenu3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Area selection = owner.view.getSelectionArea();
		if (selection == null || selection.isEmpty())
			return;
		Rectangle2D bounds = selection.getBounds2D();
		owner.insertAtBounds(new Rectangle2D.Float((float) bounds.getX(), (float) bounds.getY(),
				(float) bounds.getWidth(), (float) bounds.getHeight()));
	}
}
