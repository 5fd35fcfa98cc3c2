package com.quarelia;

import javax.swing.JPanel;

/**
 * The value item of a {@link ValueFieldPanel}: the component that shows and edits the value of one variable (a date,
 * a number or a whole number), with the option bean of the variable that it edits.
 */
public abstract class ValueView extends JPanel implements DataItem {

	private static final long serialVersionUID = 1L;

	private static int state;

	/** The option bean of the variable that the view edits. */
	public abstract Object getOption();

	/** Shows the variable's value again, after its option or appearance changed. */
	public abstract void refresh();

	public static void setState(int newState) {
		state = newState;
	}

	public static int getState() {
		return state;
	}

	public static int getActionState() {
		if (getState() == 0) {
			return 64;
		}
		return 0;
	}
}
