/*
 * A JList that stops painting failures from escaping: any exception thrown while painting is
 * passed to ErrorReporter2 with a message looked up by a masked key. Each time the UI is refreshed
 * it installs HeaderListUI in place of the look-and-feel's list UI. It also refreshes the cell
 * renderer component along with the list.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import com.quarelia.HeaderListUI;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

public final class SafeList extends JList {

	/**
	 * The key is unmasked once, when the class is initialized.
	 */
	private static final String MESSAGE_KEY = decode("");

	/** Reverses the XOR masking applied to the message key. */
	private static String decode(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 77;
					break;
			}
			// Each character is XORed with 86 combined with a mask that cycles every 7 positions.
			// Because XOR undoes itself, the same step both masks and unmasks.
			chars[i] = (char) (chars[i] ^ (86 ^ mask));
		}
		return new String(chars).intern();
	}

	public SafeList(final ListModel dataModel) {
		super(dataModel);
	}

	@Override
	public void paintComponent(final Graphics g) {
		try {
			super.paintComponent(g);

		} catch (final Exception e) {
			// Catching here leaves a failing list partly drawn instead of letting the exception
			// leave the paint call.
			ErrorReporter2.report((Object) Messages.get(MESSAGE_KEY), e);
		}
	}

	@Override
	public void updateUI() {
		// JList's constructor calls updateUI, so HeaderListUI is already installed once
		// construction finishes.
		setUI(new HeaderListUI());

		/** Update the cell renderer's UI too. */
		final ListCellRenderer cellRenderer = getCellRenderer();
		// A renderer used only for stamping cells is not in the list's component tree, so a
		// look-and-feel change would not reach it otherwise. A renderer that is not a Component is
		// left alone.
		if (cellRenderer instanceof Component) {
			final Component cellRendererComponent = (Component) cellRenderer;
			SwingUtilities.updateComponentTreeUI(cellRendererComponent);
		}
	}

}
