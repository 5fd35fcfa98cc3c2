/*
 * Base session that holds a column index set once at construction, an attribute map and
 * disposed/closed flags; subclasses supply the format settings.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSession {

	protected final ColumnIndex context;
	
	public AbstractSession(ColumnIndex context) {
		this.context = context;
	}
	
	public abstract FormatSettings getContext();
	
	final Map<Object, Object> attributes = new HashMap<Object, Object>();
	
	public boolean disposed = false;
	public boolean closed = false;
}
