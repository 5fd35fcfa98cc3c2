package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;

import java.util.Objects;

/**
 * A named state that a view's table holds (its filter, its sort; FileMenuContributor's settings items): the name of
 * the state, none where the table holds none.
 */
public class ViewStateOption extends OptionValue<String> {

	public ViewStateOption(String name) {
		super(name);
	}

	/** The state as the table holds it. */
	public State forState(DataTable2 table) {
		return new State(table);
	}

	/** The state of one table. */
	public final class State {
		private final DataTable2 table;

		State(DataTable2 table) {
			this.table = table;
		}

		/** The name of the state that the table holds; null where it holds none. */
		public String getLabel() {
			return table == null ? null : get((PanelSource) table);
		}

		/** Whether the table's state differs from the one that the table of the defaults holds, so it can be set back. */
		public boolean isEnabledFor(DataTable2 defaults) {
			return !Objects.equals(getLabel(), forState(defaults).getLabel());
		}

		/** Whether the change touches the state of the table. */
		public boolean accepts(ChangeEvent2 event) {
			return table != null && event.affects(ViewStateOption.this, (PanelSource) table);
		}
	}
}
