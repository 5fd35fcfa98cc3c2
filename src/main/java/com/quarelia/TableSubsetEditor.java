package com.quarelia;

import com.quarelia.pub.SourceMenu;

/**
 * The part of a publisher's editor that chooses the rows of the document to publish: a drop-down of the document's
 * subsets (all rows, a universe, a named query, the fields to de-query by, a basket) that keeps the choice in the
 * subset options. Each choice counts as a change of the panel that the editor is part of.
 */
public class TableSubsetEditor extends FormPanel {

	private final SubsetOptions subset;
	private final SubsetMenu menu;
	private BasePanel changeListener;

	public TableSubsetEditor(BasePanel owner, DataTable2 document, SubsetOptions subset) {
		super(owner);
		this.subset = subset != null ? subset : new SubsetOptions();
		this.menu = new SubsetMenu(this, document);
		addRow(this.menu);
	}

	/** The subset options as the editor now holds them. */
	public SubsetOptions getSubset() {
		return subset;
	}

	/** The subset options that the editor's settings take: a copy of those it now holds. */
	public SubsetOptions getOptions() {
		return subset.copy();
	}

	/** The document's rows as the editor's subset options now choose them. */
	public SubsetModel getModel() {
		return new SubsetModel(menu.document, getOptions());
	}

	/** The panel that hears each change of the subset as a change of its child panel (BasePanel.onChildChanged). */
	public void setChangeListener(BasePanel listener) {
		this.changeListener = listener;
	}

	/** The panel that shows this one. */
	public void setContainer(Object container) {
		setParentPanel(container);
	}

	void subsetChanged() {
		menu.updateQueryLabel();
		fireChanged();
		if (changeListener != null) {
			changeListener.onChildChanged(this);
		}
	}

	/** The drop-down of the document's subsets, read from and written to the editor's subset options. */
	private static final class SubsetMenu extends SourceMenu {

		private final TableSubsetEditor owner;
		private final DataTable2 document;

		SubsetMenu(TableSubsetEditor owner, DataTable2 document) {
			super(document);
			this.owner = owner;
			this.document = document;
			updateQueryLabel();
		}

		@Override
		protected SubsetOptions getState() {
			return owner.subset;
		}

		@Override
		protected DataTable2 getSource() {
			return document;
		}

		@Override
		protected void applySelection(int universe, String namedQuery) {
			owner.subset.universe = universe;
			owner.subset.namedQuery = namedQuery;
			owner.subsetChanged();
		}

		@Override
		protected void setDeQueryBy(String[] names) {
			owner.subset.deQueryBy = names;
			owner.subsetChanged();
		}

		@Override
		protected void applyBasket(BasketFilter basket) {
			owner.subset.basketOptions = basket;
			owner.subsetChanged();
		}

		@Override
		protected void updateEnabled(SubsetOptions state) {
			setQueryEnabled(!state.isReadOnly());
		}
	}

	/** A document with the subset options that choose its rows. */
	public static final class SubsetModel {

		private final DataTable2 document;
		private final SubsetOptions subset;

		SubsetModel(DataTable2 document, SubsetOptions subset) {
			this.document = document;
			this.subset = subset;
		}

		/**
		 * The table of the chosen rows (the document itself where the options restrict nothing), for the workspace
		 * whose document it is; queryNode as {@link SubsetOptions#filterQuery(DataTable2, boolean)}.
		 */
		public DataTable2 createContext(long workspaceId, boolean queryNode) {
			return subset.filterQuery(document, queryNode);
		}
	}
}
