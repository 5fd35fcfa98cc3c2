package com.quarelia;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

/**
 * Reads the file of a {@link DataSelectionTable}'s read settings as a table of its rows, for the table to show while
 * the user picks the header rows, the data rows and the columns (DataSelectionTable.restore runs it through
 * FileDialogs.openTable).
 */
class ColumnCallback extends Task5<DataTable, Exception> {

	private final DataSelectionTable table;

	private final Component root;

	ColumnCallback( final DataSelectionTable table, final Component root ) {
		this.table = table;
		this.root = root;
	}

	@Override
	public DataTable call() throws Exception {
		final FileDataSource settings = table.selection;
		final TextTableParser parser = new TextTableParser( FormatSettings.current() );
		parser.setOptions( settings );
		final Resource resource = settings.getResource();
		final String separator = String.valueOf( settings.resolveSeparatorChar() );
		try ( BufferedReader reader = new BufferedReader( new InputStreamReader( resource.openStream( getStatus() ), settings.getCharsetOrDefault() ) ) ) {
			String line;
			while ( !parser.hasReachedLimit() && ( line = reader.readLine() ) != null ) {
				final List<String> texts = new ArrayList<String>();
				int start = 0;
				int end;
				while ( ( end = line.indexOf( separator, start ) ) != -1 ) {
					texts.add( line.substring( start, end ) );
					start = end + separator.length();
				}
				texts.add( line.substring( start ) );
				parser.addRow( texts );
			}
		}
		return parser.search( null, root );
	}
}
