package com.quarelia.dm._legacy;

import com.quarelia.Callback2;

import javax.swing.JPanel;

/**
 * A panel whose command is handed to its owner ({@link ActionHandler}): the owner is invoked when the command is given,
 * where the panel has one.
 */
class CommandPanel extends JPanel {

	Callback2 owner;
}
