/*
 * Edits the database name of a MongoDB connection with a drop-down that keeps a history under a
 * key made from the details class's name. buildUi creates that field, so setConnection and
 * getConnection need it to have run first; before then getDatabase answers null. Each item change
 * calls fireChanged so the owner hears of the edit.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.Callback4;
import com.quarelia.RememberingDropDown;
import com.quarelia.SortedValueSource;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiBuildException;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.ValidationException;

/**
 * The database of a MongoDB connection (MongoDbSourcePanel shows it under the host editor, {@link ConnectionPanel}):
 * a drop-down that remembers the names entered.
 */
@SuppressWarnings("serial")
class DatabaseEditor extends BasePanel {

	protected final SortedValueSource project;
	private final int rowOffset;
	private RememberingDropDown databaseField;

	DatabaseEditor(Callback4 ui, SortedValueSource project, int rowOffset) {
		super(ui);
		this.project = project;
		this.rowOffset = rowOffset;
	}

	@Override
	public void buildUi() throws UiBuildException {
		setLayout(new StringGridBagLayout());
		// Moves this panel's rows down by rowOffset; each call of buildUi adds the offset to
		// firstRow again.
		firstRow += rowOffset;
		databaseField = createHistoryDropDown(MongoConnectionDetails.class.getName() + ".databaseName");
		databaseField.setDisplayColumns(10);
		addRow(null, databaseField, true);
		databaseField.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				fireChanged();
			}
		});
	}

	public void setConnection(MongoConnectionDetails c) {
		// A null connection or name leaves the shown value as it was.
		if (c != null && c.databaseName != null) {
			databaseField.setValue(c.databaseName);
		}
	}

	public void getConnection(MongoConnectionDetails c) throws ValidationException {
		final String name = getDatabase();
		// getDatabase trims the text, so an empty or whitespace-only name, or an unbuilt editor,
		// raises InvalidValueException and leaves c unchanged.
		if (name == null || name.isEmpty()) {
			throw new InvalidValueException();
		}
		c.databaseName = name;
	}

	/** The name of the database, or null before the editor is built. */
	public String getDatabase() {
		return databaseField == null ? null : databaseField.getText().trim();
	}
}
