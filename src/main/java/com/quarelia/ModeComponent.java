package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * The choice of one input mode in the input mode panel: it shows the mode's title, is selected
 * while the mode is the current one, and makes its mode the current one when it is chosen.
 */
public class ModeComponent extends JRadioButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final ViewModelBase mode;

	public ModeComponent(ViewModelBase mode) {
		super(mode.getTitle());
		this.mode = mode;
		setOpaque(false);
		setSelected(InputModeManager.INSTANCE.getMode().getModel() == mode.getModel());
		addActionListener(this);
	}

	public ViewModelBase getMode() {
		return mode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (InputModeManager.INSTANCE.getMode().getModel() != mode.getModel()) {
			InputModeManager.INSTANCE.setMode(mode);
		}
		setSelected(true);
	}
}
