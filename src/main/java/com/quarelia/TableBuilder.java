package com.quarelia;

import java.awt.Component;

import com.quarelia.util.FormatSettings;

/**
 * Builds a table from rows of text: the first row added names the fields, each later row holds one record's
 * values. It is a {@link TextTableParser} fed row by row instead of from a file.
 */
public class TableBuilder extends TextTableParser {

	public TableBuilder(FormatSettings settings) {
		super(settings);
	}

	/** The table of the rows added so far, made for the identity (see {@link #search(FieldValue, Component)}). */
	public DataTable build(FieldValue identity, Component parent) {
		return search(identity, parent);
	}
}
