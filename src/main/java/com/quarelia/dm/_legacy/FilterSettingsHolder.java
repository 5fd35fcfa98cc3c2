package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.RuleSet;
import com.quarelia.SourceRegistry;
import com.quarelia.util.ContextualException;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the item tree that stands for all the tables of a database file dropped on the tree (the default choice
 * of {@link ResourceChooser}): the connection to the file and the filters that every table is read with, as
 * {@link ConnectionFilterDialog} edits them. Its children are the file's tables ({@link ItemQuery}), each read by a
 * {@link SourceBlock} with those filters.
 */
public class FilterSettingsHolder extends ItemNode<SourceBlock> {

	/** The connection that the tables are read from; null until one is chosen. */
	public AbstractDataSource connectionDetails;

	/** The filters that each table is read with. */
	public RuleSet filterSet;

	public FilterSettingsHolder() {
	}

	/** The node of a file's tables, read with the filters of the file's table query. */
	public FilterSettingsHolder(final TableQuery settings) {
		this.filterSet = settings == null || settings.filters == null ? new RuleSet() : new RuleSet(settings.filters, null);
		updateDisplayName((ItemTree) null);
	}

	@Override
	public String getKind() {
		return connectionDetails == null ? "" : connectionDetails.getDisplayName();
	}

	@Override
	public List<SourceBlock> loadChildren(final ItemTree tree) throws ContextualException {
		if (connectionDetails == null || connectionDetails.getResource() == null) {
			throw new ContextualException(getKind());
		}
		final List<FieldValue> tables;
		try {
			tables = ItemQuery.INSTANCE.fetchItems(tree, connectionDetails.getResource());
		} catch (Exception e) {
			throw new ContextualException(e.getMessage(), e);
		}
		final List<SourceBlock> blocks = new ArrayList<SourceBlock>();
		for (final FieldValue table : tables) {
			if (table instanceof ResourceItem && filterSet != null) {
				((ResourceItem) table).settings.filters = new RuleSet(filterSet, null);
			}
			blocks.add(new SourceBlock(SourceRegistry.lookup(table), table));
		}
		return blocks;
	}

	@Override
	protected String getDefaultName() {
		return getKind();
	}
}
