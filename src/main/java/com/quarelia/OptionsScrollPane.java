package com.quarelia;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane of a {@link SaveDialog} that shows its options panel, below the file chooser
 * or as its accessory.
 */
class OptionsScrollPane extends JScrollPane {

	final SaveDialog owner;

	OptionsScrollPane(SaveDialog owner, Component optionsPanel) {
		super(optionsPanel);
		this.owner = owner;
	}
}
