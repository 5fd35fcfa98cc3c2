/*
 * Action listener that passes its AbstractEditor owner and that owner's resource to
 * ResourceUtils.openResource on every action.
 */
package com.quarelia;

import com.quarelia.util.res.ResourceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener3 implements ActionListener {
	final AbstractEditor owner;
	ResetActionListener3(AbstractEditor owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent ev) {
		ResourceUtils.openResource( this.owner, this.owner.resource );
	}
}
