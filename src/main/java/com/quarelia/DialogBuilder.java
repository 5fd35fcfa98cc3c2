package com.quarelia;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The content of a small dialog, built one item under the other: headings,
 * texts, and the radio buttons and check boxes that the caller adds to the
 * content panel. The caller shows it with Dialogs.
 */
public class DialogBuilder extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 4;

	public DialogBuilder() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
	}

	/** Start a new form: what was added before is removed. */
	public void startForm() {
		removeAll();
	}

	public void start() {
		startForm();
	}

	/** End the form: the space left goes below the items. */
	public void finishForm() {
		add(Box.createVerticalGlue());
		revalidate();
	}

	public void finish() {
		finishForm();
	}

	/** The panel that the items go into, one under the other. */
	public JPanel getContentPanel() {
		return this;
	}

	public JPanel getPanel() {
		return this;
	}

	public JLabel addHeading(String text) {
		final JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(GAP, 0, GAP, 0));
		add(label);
		return label;
	}

	/** Add a text that wraps over several lines. */
	public JLabel addText(String text) {
		final JLabel label = new JLabel("<html>" + text + "</html>");
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, GAP, 0));
		add(label);
		return label;
	}

	public JLabel addLabel(String text) {
		final JLabel label = new JLabel(text);
		add(label);
		return label;
	}

	/** A radio button for the caller to group and add. */
	public FontAwareRadioButton createRadioButton(String text) {
		final FontAwareRadioButton button = new FontAwareRadioButton(text);
		button.setOpaque(false);
		return button;
	}

	/** A radio button whose text the caller sets. */
	public JRadioButton newRadioButton() {
		return createRadioButton(null);
	}

	/** A check box for the caller to add. */
	public ThemedCheckBox createCheckBox(String text) {
		final ThemedCheckBox box = new ThemedCheckBox(text);
		box.setOpaque(false);
		return box;
	}

	public ThemedCheckBox addCheckBox(String text) {
		final ThemedCheckBox box = createCheckBox(text);
		add(box);
		return box;
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp instanceof JComponent) {
			((JComponent) comp).setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		super.addImpl(comp, constraints, index);
	}
}
