package com.quarelia;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Option dialogs under the name that the updater and the spreadsheet import use: each step is the one of
 * {@link Dialogs}, which holds them.
 */
public class OptionDialog extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * A panel of options that a dialog shows as its message (ViewTransferHandler): a title line, then one
	 * component per row.
	 */
	public OptionDialog() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

	/** Takes the title and all options off the panel. */
	public void reset() {
		removeAll();
	}

	/** Puts a title line at the top of the panel. */
	public void setTitle(String title) {
		final JLabel label = new JLabel(title);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		add(label, 0);
	}

	/** A radio button for an option; {@link #addComponent(Component)} puts it on the panel. */
	public FontAwareRadioButton addRadio(String text) {
		final FontAwareRadioButton button = new FontAwareRadioButton(text);
		button.setOpaque(false);
		return button;
	}

	/** Adds a row to the panel. */
	public void addComponent(Component component) {
		if (component instanceof JComponent) {
			((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		add(component);
	}

	/** Lays the panel out before it is shown. */
	public void prepare() {
		revalidate();
		setSize(getPreferredSize());
	}

	/**
	 * Shows the message with one button per action; the action chosen, or null where the dialog was closed. The
	 * dialog starts on the first action, as Dialogs' do; the last argument (an action to start on) is null at the
	 * one caller.
	 */
	public static ActionBase show(Object parent, String title, Object message, ActionBase[] actions, ActionBase initial) {
		return Dialogs.show(parent, title, message, (Object[]) actions);
	}

	/**
	 * Shows the message, and the detail text under it where one is given, with one button per choice (as
	 * {@link ChoiceDialog#show}); the choice pressed, or null where the dialog was closed.
	 */
	public static ButtonModel2 show(Component parent, String title, String message, boolean modal, JComponent extra, String detail,
			ButtonModel2 initialChoice, ButtonModel2... choices) {
		JComponent below = extra;
		if (detail != null && !detail.isEmpty()) {
			final JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.setOpaque(false);
			panel.add(new JLabel(detail));
			if (extra != null) {
				panel.add(extra);
			}
			below = panel;
		}
		return ChoiceDialog.show(parent, title, message, modal, below, null, initialChoice, choices);
	}

	/** Asks to confirm with the panel below the message; true where the confirming button was pressed. */
	public static boolean showConfirm(Window parent, String title, String message, String ok, String cancel, JComponent panel) {
		return Dialogs.confirm(parent, title, message, ok, cancel, panel);
	}
}
