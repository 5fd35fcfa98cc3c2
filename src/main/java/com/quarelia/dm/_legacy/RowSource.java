package com.quarelia.dm._legacy;

import java.util.List;

import javax.swing.Icon;

import com.quarelia.LabeledItem3;

/**
 * Gives the text and icons that a {@link DataTable} shows for the item of each of its rows.
 *
 * @param <N> the kind of item of the rows
 */
public interface RowSource<N> {

	/** The title of the item. */
	String getTitle(N model);

	/** The icons shown beside the item. */
	List<Icon> getIcons(N model);

	/** The tooltip of the item: its title. */
	default String getToolTip(N model) {
		return getTitle(model);
	}

	/** The tooltip of the node at the end of a row's tree path, which is of this source's kind (ItemCellRenderer). */
	@SuppressWarnings("unchecked")
	default String getToolTip(LabeledItem3 node) {
		return getToolTip((N) node);
	}

	/** The icons of the node at the end of a row's tree path, which is of this source's kind (ItemCellRenderer). */
	@SuppressWarnings("unchecked")
	default List<Icon> getIcons(LabeledItem3 node) {
		return getIcons((N) node);
	}
}
