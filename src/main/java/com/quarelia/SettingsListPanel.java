package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A form of settings, one labelled row each, grouped under headings; a compact list has
 * narrower margins.
 */
public class SettingsListPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	private boolean compact = false;

	public SettingsListPanel() {
		super();
		setCompact(false);
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
		final int margin = compact ? 2 : 6;
		setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		revalidate();
	}

	/**
	 * Names the list, so that a test tool finds it by its tag.
	 */
	public void setTagName(String tagName) {
		setName(tagName);
	}

	/**
	 * Puts two components of one row together, one beside the other or, when
	 * <code>vertical</code>, the second below the first.
	 */
	public JPanel combine(Component first, Component second, boolean vertical) {
		final JPanel panel = new JPanel(new BorderLayout(vertical ? 0 : 4, vertical ? 2 : 0));
		panel.setOpaque(false);
		panel.add(first, vertical ? BorderLayout.NORTH : BorderLayout.WEST);
		panel.add(second, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Ends the list: the space below the last row takes up the rest of the height.
	 */
	public void finishLayout() {
		finish();
	}
}
