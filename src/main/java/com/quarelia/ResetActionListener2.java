package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reset item of a text style's context menu (ContextMenuBuilder2): clears the style's stored values, so that
 * their defaults apply, and tells the workspace of the change.
 */
public class ResetActionListener2 implements ActionListener {

	private final ContextMenuBuilder2 builder;

	public ResetActionListener2(ContextMenuBuilder2 builder) {
		this.builder = builder;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		builder.pushChange();
	}
}
