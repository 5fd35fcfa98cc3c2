package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The panel beside a file chooser: it takes resources dropped on the owner
 * into the chooser and, where asked, holds a button that opens the chosen
 * file (or the chooser's folder) outside the program.
 */
class FileChooserHost extends JPanel {

	final FileChooser3 chooser;

	private final Component content;

	FileChooserHost(final FileChooser3 chooser, final boolean withOpenButton, final Component owner) {
		this(chooser, withOpenButton, owner, chooser);
	}

	FileChooserHost(final FileChooser3 chooser, final boolean withOpenButton, final Component owner,
			final Component content) {
		super(new BorderLayout());
		setOpaque(false);
		this.chooser = chooser;
		this.content = content;
		new FileChooserListener(this, owner);
		if (withOpenButton) {
			final FontAwareButton2 openButton = new FontAwareButton2(UIManager.getIcon("FileView.directoryIcon"));
			openButton.addActionListener(new FileChooserOpenAction(this));
			add(openButton, BorderLayout.NORTH);
		}
	}

	/** The window that shows the chooser. */
	Window getDialog() {
		return SwingUtilities.getWindowAncestor(content);
	}
}
