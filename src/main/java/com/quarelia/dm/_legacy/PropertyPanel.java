/*
 * Fetches the field definitions of a data feed from a server in the background and shows them as
 * editors in a table. load packs server and feed into a pair and sets it as input; compute asks
 * the remote client for the feed's fields by its id, and process fills the table and makes the
 * owning panel lay itself out again. applyValues and getValues move values in and out of that
 * table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.EditorGroupPanel;
import com.quarelia.ErrorLinkTask;
import com.quarelia.ParameterDefinition;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyPanel extends ErrorLinkTask<ConfigPair, List<ParameterDefinition>> {
	private EditorGroupPanel table;
	private final FeedSourcePanel owner;

	public PropertyPanel(FeedSourcePanel owner) {
		this.owner = owner;
		table = new EditorGroupPanel<FeedSourcePanel>(owner);
		table.setOwner(owner);
		table.setParentPanel(owner);
		scale = 0.5F;
		this.setContent(table);
	}

	public void load(ServerAddress server, DataFeed source) {
		ConfigPair value = new ConfigPair();
		value.primary = server;
		value.secondary = source;
		setInput(value);
	}

	public void applyValues(Map<ParameterDefinition, Object> map) {
		ParameterDefinition[] keysArray = map.keySet().toArray(new ParameterDefinition[0]);
		table.setFields(keysArray, map);
	}

	@Override
	protected List<ParameterDefinition> compute(TaskNode progress, ConfigPair value) throws Exception {
		List<ParameterDefinition> params = RemoteApiClient.fetchFields(progress, value.primary, value.secondary.id);
		return params;
	}

	@Override
	protected void process(ConfigPair value, List<ParameterDefinition> fetchFields) {
		int n = fetchFields.size();
		ParameterDefinition fields[] = fetchFields.toArray(new ParameterDefinition[n]);
		// A null map supplies no values for the newly fetched fields.
		table.setFields(fields, null);

		setContent(table);

		// refresh the source panel
		owner.refreshContent();
		// The table's contents change with the fetched fields, so the owner is revalidated and
		// repainted to fit them.
		owner.revalidate();
		owner.repaint();

	}

	public LinkedHashMap<ParameterDefinition, Object> getValues() throws ContextException {
		return table.getValues();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Each side is at least 150: a preferred size of 100 by 300 becomes 150 by 300.
		size.width = Math.max(size.width, 150);
		size.height = Math.max(size.height, 150);
		return size;
	}

}
