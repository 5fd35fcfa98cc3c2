package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.Messages;

import java.awt.Color;

/**
 * A metadata column that a {@link ColumnDef} adds to the table of a file scan: its key, names and
 * type, its order among the columns, how its values are identified, and the colour and list
 * separator used to show them. A new column registers itself with the definition it belongs to.
 */
public class ColumnSpec {

	/** Colour of the columns that have none of their own. */
	public static final Color DEFAULT = Color.GRAY;

	/** Flags of a column for which none are given. */
	public static final int DEFAULT_FLAGS = 0;

	/** The definition that the column belongs to. */
	public ColumnDef family;
	/** Key of the column, under which its values are stored in a table. */
	public String definition;
	public String name;
	/** Name of the column in the language of the user. */
	public String translatedName;
	/** Title of the column, used when no column has the key. */
	public String label;
	public String tooltip;
	public Class<?> type;
	public int order;
	public boolean autoIdentifySource;
	public boolean autoIdentifyValues;
	public boolean combinerDefault;
	public Color color;
	public Character separator;
	/** Whether the column is included in the table of the scan. */
	public boolean included;

	/** First and last index of a range of values, for a column that pages through them. */
	public long index;
	public long count;

	public ColumnSpec() {
	}

	public ColumnSpec(ColumnDef owner, String key, String name, String title, String tooltip, Class<?> type,
			int order, boolean autoIdentifySource, boolean autoIdentifyValues,
			boolean combinerDefault, Color color, Character separator, boolean included) {
		this.family = owner;
		this.definition = key;
		this.name = name;
		this.translatedName = name == null ? null : Messages.translate(name);
		this.label = title;
		this.tooltip = tooltip;
		this.type = type;
		this.order = order;
		this.autoIdentifySource = autoIdentifySource;
		this.autoIdentifyValues = autoIdentifyValues;
		this.combinerDefault = combinerDefault;
		this.color = color;
		this.separator = separator;
		this.included = included;
		if (owner != null) {
			owner.addField(this);
		}
	}

	/**
	 * Sets up the given context for a value of this column. Columns that filter or style their
	 * values extend this.
	 */
	public void configure(DataTable2 ctx, String text) {
	}

	@Override
	public String toString() {
		return translatedName != null ? translatedName : name;
	}
}
