package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;

/**
 * The panel of a settings popup: rows of radio buttons and labelled fields, laid out with string constraints.
 * An edit in one of its value editors reaches its owner after the form's update delay, unless
 * {@link #stopTimer()} drops it first.
 */
public class ControlPanel extends FormPanel implements Callback4 {

	private static final long serialVersionUID = 1L;

	private EditValue pendingValue;

	private final Timer timer = new Timer(updateDelay, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			handOn();
		}
	});

	public ControlPanel(Callback4 owner) {
		super(owner);
		setLayout(new StringGridBagLayout());
		timer.setRepeats(false);
	}

	/** Add a row with a radio button alone. Returns the panel of the row. */
	public JPanel addRadio(JRadioButton button) {
		return addRow(button, null);
	}

	/** Add a row with a radio button and the field that goes with it. Returns the panel of the row. */
	public JPanel addRadio(JRadioButton button, JComponent field) {
		return addRow(button, field);
	}

	/** Add a row with a label and a field. Returns the panel of the row; hiding it hides the row. */
	public JPanel addLabelledRow(String label, JComponent field) {
		return addRow(label, field);
	}

	@Override
	public void accept(EditValue inputValue) {
		pendingValue = inputValue;
		timer.restart();
	}

	/** Drop an edit that is waiting to reach the owner. */
	public void stopTimer() {
		timer.stop();
		pendingValue = null;
	}

	private void handOn() {
		final EditValue value = pendingValue;
		pendingValue = null;
		super.accept(value);
		if (getOwner() instanceof Owner2) {
			((Owner2) getOwner()).accept(value);
		}
	}
}
