package com.quarelia;

/**
 * The controls of a cycling panel that show the record being cycled (RecordActions): the action that shows the
 * current record under its caption, and the panel around it.
 */
public class RecordControls {

	public final ValueAction valueAction;
	private final CyclingController host;

	public RecordControls(CyclingController host) {
		this.host = host;
		this.valueAction = new ValueAction(host);
	}

	/** Shows the panel's controls again for the records as they now are. */
	public void refresh() {
		host.panel.updateComponentStates();
	}

	/** The action that shows the current record: the caption over it and the text of its label column. */
	public static class ValueAction {

		private final CyclingController host;
		private String title;
		private String text;

		ValueAction(CyclingController host) {
			this.host = host;
		}

		/** Forgets the record text it shows (the label column changed). */
		public void reset() {
			this.text = null;
		}

		/** Reads the text of the current record again: the label of the record cycling's selected row. */
		public void apply() {
			final int row = host.recordActions.getSelectedIndex();
			this.text = row >= 0 ? host.recordActions.fetchItemText(row) : null;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
