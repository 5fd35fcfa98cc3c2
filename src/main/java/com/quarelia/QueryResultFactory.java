/*
 * Loads a file-backed data source into a DataTable and pairs it with a fingerprint of where it
 * came from. load rejects any other FieldValue, pushes the source's password onto ContextStack
 * while the table is created, trims the table to the selected columns and tags it with the
 * original value. A finally block removes the pushed password entry whether loading succeeds or
 * throws.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

import java.awt.Component;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ContextStack;
import com.quarelia.util.FixedValue;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public final class QueryResultFactory implements DataLoaderFactory {
	
    @Override
    public DataSetResult load(FieldValue fieldValue, TaskNode editor, Component parentComponent, FormatSettings tc)
    throws Exception {    	
        // A null value also fails instanceof, and string concatenation then shows it as "null" in
        // the message.
        if (!(fieldValue instanceof FileDataSource)) {
        	throw new IllegalArgumentException(INVALID_ARGUMENT_MESSAGE + fieldValue);
        }
        final FileDataSource query = (FileDataSource) fieldValue;
        
        // create description of where result is from
        final SourceFingerprint desc = new SourceFingerprint(query);
        
        // execute the query
        FixedValue passwordKey = null;
        // Without a password nothing is pushed and passwordKey stays null, which is how the
        // finally block knows there is nothing to remove.
        if (query.password != null) {
        	passwordKey = new FixedValue(query.password);
            ContextStack.push(passwordKey);
        }
        try {
            // The table is created while the password key is still on ContextStack, so the
            // creation runs with that entry present.
            final DataTable table = EditorFactory.create(parentComponent, query.getLocation(), editor, query.recalculateFormulas, query.refreshBehaviour, tc);

            // remove any columns that have not been selected
            if (query.columnNames != null) {
            	table.getTextFilter().setActive(false);
	            for (Object column : table.getColumnNames()) {
	            	String columnName = (String) column;
					if (!ArrayUtils2.contains(query.columnNames, columnName)) {
						table.removeColumn(table.getColumnIndex(columnName), null);
					}
	            }
            }
            
            table.setSource(fieldValue);
            
            return new DataSetResult(table, desc);
        } finally {
        	// Only the key pushed by this call is removed, leaving any other ContextStack entries
        	// in place.
        	if (passwordKey != null) ContextStack.remove(passwordKey);
        }
    }

	@Override
	public QueryResultFactory getFactory() {
		// Returns this same instance as its own factory.
		return this;
	}


	private static final String INVALID_ARGUMENT_MESSAGE = decode("");

	// the message is stored scrambled and decoded once when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 74;
				break;
			case 1:
				mask = 120;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 39;
				break;
			case 4:
				mask = 93;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ (117 ^ mask));
		}
		return new String(chars).intern();
	}
}
