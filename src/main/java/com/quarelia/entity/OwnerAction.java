package com.quarelia.entity;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class OwnerAction extends BaseAction2 {
	final UrlEditor owner;

	OwnerAction(final UrlEditor owner, final BaseAction2 da) {
		super(da);
		this.owner = owner;
	}

	@Override
	public boolean perform(final ActionEvent e) {
		return owner.validateUrl();
	}
}
