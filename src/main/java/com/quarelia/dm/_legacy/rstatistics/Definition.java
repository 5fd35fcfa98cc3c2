package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Owner2;
import com.quarelia.util.Messages;

/**
 * A kind of statistics item: it creates the item's settings ({@link Item}) and the panel that edits them
 * ({@link RStatisticsPanel}).
 */
public abstract class Definition<D extends Definition<D, S, C>, S extends Item<D, S, C>, C extends RStatisticsPanel<D, S, C>> {

	private final String nameKey;

	protected Definition(final String nameKey) {
		this.nameKey = nameKey;
	}

	/** The name of this kind, as shown to the user. */
	public String getName() {
		return Messages.get(nameKey);
	}

	/** New settings of this kind, with their defaults. */
	public abstract S createItem();

	/** The editor of an item in its own dialog: the name can be edited. */
	public abstract C createEditor(Owner2 owner, S item, boolean nameEditable);

	/** The panel of an item in a list, with the given number of option rows. */
	public abstract C createPanel(Owner2 owner, S item, int rowCount, boolean nameEditable);
}
