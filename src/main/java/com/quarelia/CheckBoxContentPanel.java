package com.quarelia;

import javax.swing.JPanel;

/**
 * The content of a CheckBoxPanel: the panel that holds its check box and its label.
 */
class CheckBoxContentPanel extends JPanel {

	final CheckBoxPanel owner;

	CheckBoxContentPanel(CheckBoxPanel owner) {
		this.owner = owner;
	}
}
