package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.LinkButton;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A section of the welcome screen: a column of link buttons for actions, under the caption of the section and
 * the headings that are added between them.
 */
public class WelcomeButton extends JPanel {

	final WelcomePanel owner;

	/** The caption shown at the top of the section, or null for none. */
	private final String label;

	WelcomeButton(final WelcomePanel owner, final String label) {
		this.owner = owner;
		this.label = label;
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		clear();
	}

	/**
	 * Removes the buttons and headings of the section; its caption stays.
	 */
	public void clear() {
		removeAll();
		if (this.label != null) {
			addRow(createHeading(this.label, true));
		}
		revalidate();
		repaint();
	}

	/**
	 * Adds a heading to the section.
	 *
	 * @param text the text of the heading
	 * @param bold whether the heading is shown in bold
	 * @param spaced whether the heading is set apart from the rows above it
	 */
	public void addHeading(final String text, final boolean bold, final boolean spaced) {
		final JLabel heading = createHeading(text, bold);
		if (spaced) {
			heading.setBorder(BorderFactory.createEmptyBorder(heading.getFont().getSize(), 0, 0, 0));
		}
		addRow(heading);
	}

	/**
	 * Adds a link button for an action, and returns it.
	 */
	public LinkButton addAction(final Action action) {
		final LinkButton button = new LinkButton(action, null);
		addRow(button);
		return button;
	}

	/**
	 * Adds a link button for one of the program's actions, and returns it.
	 */
	public LinkButton addButton(final BaseAction action) {
		return addAction(action);
	}

	private JLabel createHeading(final String text, final boolean bold) {
		final JLabel heading = new JLabel(text);
		if (bold) {
			heading.setFont(heading.getFont().deriveFont(Font.BOLD));
		}
		return heading;
	}

	void addRow(final JComponent row) {
		row.setAlignmentX(LEFT_ALIGNMENT);
		add(row);
		revalidate();
	}
}
