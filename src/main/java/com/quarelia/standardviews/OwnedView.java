package com.quarelia.standardviews;

import com.quarelia.ViewComponent;

import java.awt.Graphics;

class OwnedView extends ViewComponent {
	final ActionTarget owner;
	OwnedView(ActionTarget owner, String theme) {
		super(theme);
		this.owner = owner;
	}
	@Override
	public void paintComponent(Graphics g) {
		setViewState(owner.getViewState());
		super.paintComponent(g);
	}
}
