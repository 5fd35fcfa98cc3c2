package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.PanelOwner;
import com.quarelia.ScrollableContainer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ScrollPaneConstants;

/**
 * The summary page of the data manager's side panel: one row per top-level block of the model, with the block's
 * name, its run status and the row count of the table it last produced.
 */
public class SummaryView extends PanelOwner {

	final Project host;

	private final DefaultListModel<String> rows = new DefaultListModel<String>();
	private final JList<String> list = new JList<String>(rows);

	public SummaryView(Project host) {
		this.host = host;
		setOpaque(false);
		final ScrollableContainer scrollPane = new ScrollableContainer(list);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		setMainComponent(scrollPane);
		rebuild();
	}

	/** Builds the rows again from the blocks of the model. */
	public void rebuild() {
		rows.clear();
		final ModelManager model = host.getPage().getModel();
		if (model == null)
			return;
		for (ModelNode node : model.getTopLevelNodes()) {
			final DataTable table = node.getValue();
			final StringBuilder row = new StringBuilder(node.getState().getNameOrDefault());
			row.append(" - ").append(node.getStatus());
			if (table != null)
				row.append(" - ").append(table.getRowCount());
			rows.addElement(row.toString());
		}
	}

	/** Shows the blocks as they stand now. */
	public void refresh() {
		rebuild();
		list.revalidate();
		list.repaint();
	}

	/** Empties the page: the model is gone. */
	public void clear() {
		rows.clear();
	}
}
