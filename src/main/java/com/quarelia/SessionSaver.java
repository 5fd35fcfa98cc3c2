package com.quarelia;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.Messages;

/**
 * Asks, over the window, which parts of the active snapshot to apply (its properties, results and view), each
 * chosen as the caller proposes, and whether to go on (ProjectActions).
 */
public class SessionSaver {

	private final ProjectRegistry registry;
	private final JCheckBox primaryBox;
	private final JCheckBox secondaryBox;
	private final JCheckBox tertiaryBox;

	public SessionSaver(ProjectRegistry registry, boolean primarySelected, boolean secondarySelected, boolean tertiarySelected) {
		this.registry = registry;
		this.primaryBox = new JCheckBox(Messages.get("sessionSaver.properties"), primarySelected);
		this.secondaryBox = new JCheckBox(Messages.get("sessionSaver.results"), secondarySelected);
		this.tertiaryBox = new JCheckBox(Messages.get("sessionSaver.view"), tertiarySelected);
	}

	/** Shows the choice; true when it is confirmed. */
	public boolean isAllowed(AppContext2 parent) {
		final Object[] message = { Messages.get("sessionSaver.prompt", registry.nameOfActiveSnapshot), primaryBox, secondaryBox, tertiaryBox };
		final int answer = JOptionPane.showConfirmDialog(parent, message, Messages.get("sessionSaver.title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return answer == JOptionPane.OK_OPTION;
	}

	/** Whether the snapshot's properties are to be applied. */
	public boolean isPrimarySelected() {
		return primaryBox.isSelected();
	}

	/** Whether the snapshot's results are to be applied. */
	public boolean isSecondarySelected() {
		return secondaryBox.isSelected();
	}

	/** Whether the snapshot's view is to be applied. */
	public boolean isTertiarySelected() {
		return tertiaryBox.isSelected();
	}
}
