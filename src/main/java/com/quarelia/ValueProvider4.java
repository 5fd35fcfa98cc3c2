/*
 * Declares a provider of per-row table values that reports its types, name and description,
 * computes and formats values for a DataTable2, and tells whether a row or a SessionView kind is
 * supported.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.pub.SessionView;
import com.quarelia.util.IntSet;

public interface ValueProvider4
	{
	Class[] getTypes();
	
	String getName6();
	
	String getDescription();
	
	Object getValue(DataTable2 context, int rowIndex, int columnCount);
	
	Object computeValue(DataTable2 context, int kindIndex, int row, IntSet index);
	
	Object invoke(Class theId, Object property, Class theLibraryArguments, Object theRow, IntSet theDescription, String defaultText, FormatSettings libraryArguments);
	
	boolean isSupported(DataTable2 context, int row);
	
	boolean isSupportedBy(SessionView view, int kind);
	
	String formatValue(DataTable2 context, int from, int to);
	}
