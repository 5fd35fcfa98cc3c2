/*
 * An action built on another BaseAction2 that performs by asking its owning EntryEditPanel to
 * validate its URL, returning that result.
 */
package com.quarelia.entity;

import com.quarelia.BaseAction2;
import com.quarelia.ent.EntryEditPanel;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class OwnerAction extends BaseAction2 {
	final EntryEditPanel owner;

	public OwnerAction(final EntryEditPanel owner, final BaseAction2 da) {
		super(da);
		this.owner = owner;
	}

	@Override
	public boolean perform(final ActionEvent e) {
		return owner.validateUrl();
	}
}
