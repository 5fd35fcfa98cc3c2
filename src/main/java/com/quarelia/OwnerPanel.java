package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;

class OwnerPanel extends JComponent {
	OwnerPanel(MessagePanel owner) {
		this.owner = owner;
	}

	final MessagePanel owner;

	/** The source whose table the panel lists values from (ListLoader2); null where it lists them from {@link #defaultContext}. */
	LoadableSpec dataSource;

	/** What the panel lists values from where it has no {@link #dataSource}. */
	DataContext defaultContext;

	/** The binding that gives the name of the field whose values the panel lists (ListLoader2). */
	ValueBinding keySource;

	/** Lays the panel out again and repaints it, once the data that it shows has changed. */
	void update() {
		revalidate();
		repaint();
	}

	/**
	 * Lets the user choose values from a field: of the table that the provider opens, else of the given table (as
	 * {@link ValueDialogs#chooseNamedItems} chooses them). Returns null when cancelled or when nothing is chosen.
	 */
	static NamedItems chooseFieldValues(Component parent, DataTable table, ChangeSetProvider provider, String title, String message) {
		DataTable data = table;
		if (provider != null) {
			try {
				data = provider.open(null);
			} catch (ActionException e) {
				Dialogs.showError(parent, title, e.getMessage());
				return null;
			}
		}
		return ValueDialogs.chooseNamedItems(parent, data, null, title, message);
	}

	public static void setBeans(Bean[] beans) {
		OwnerPanel.beans = beans;
	}

	public static Bean[] getBeans() {
		return OwnerPanel.beans;
	}

	private static Bean[] beans;
}
