package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;

/**
 * Whether the page of a view type is shown, kept for each type on the node of a document (the page items of
 * FileMenuContributor's open menu, one {@link SelectableItem} for each type).
 */
public class PageOption extends OptionValue<Boolean> {

	public PageOption(String name) {
		super(name);
	}

	/** Whether the node shows the page of the type: its own value for the type; shown where it keeps none (the page items' default). */
	public boolean isShown(EmptyNode node, Container2 type) {
		final Boolean shown = lookup((PanelSource) node, type);
		return shown == null || shown.booleanValue();
	}

	/** Shows the page of the type in the node, or (reset) drops the node's own value for it; the change goes to the table. */
	public void apply(DataTable2 state, EmptyNode root, Container2 type, boolean reset) {
		final ChangeEvent2 event = createChange(state, (PanelSource) root, type, reset ? null : Boolean.TRUE, null);
		if (event != null) {
			state.fireChange(event);
		}
	}
}
