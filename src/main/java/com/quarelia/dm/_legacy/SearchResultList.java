package com.quarelia.dm._legacy;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The finds of the search of a {@link TextSearchPanel}: each type of element under its heading, the finds of that type
 * below it. A heading can be selected too; only a find is a result.
 */
class SearchResultList extends JScrollPane {

	private final DefaultListModel<Object> entries = new DefaultListModel<Object>();
	private final JList<Object> list = new JList<Object>(entries);

	SearchResultList() {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setViewportView(list);
	}

	/** Lists the finds of the search for the term ({@link SearchDialog#search(String)}), by type. */
	void search(final String term) {
		entries.clear();
		final List<SearchResult> results = SearchDialog.search(term);
		String heading = null;
		for (final SearchResult result : results) {
			if (result.type != null && !result.type.equals(heading)) {
				heading = result.type;
				entries.addElement(heading);
			}
			entries.addElement(result);
		}
	}

	/** The selected heading, or null where none is (a find or nothing is selected). */
	Object getSelectedItem() {
		final Object selected = list.getSelectedValue();
		return selected instanceof SearchResult ? null : selected;
	}

	/** The selected find, or null where none is. */
	SearchResult getSelectedResult() {
		final Object selected = list.getSelectedValue();
		return selected instanceof SearchResult ? (SearchResult) selected : null;
	}
}
