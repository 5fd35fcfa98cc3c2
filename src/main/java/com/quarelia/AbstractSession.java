package com.quarelia;

import com.quarelia.util.DefaultKeyValueMap;
import com.quarelia.util.KeyValueMap;
import com.quarelia.util.LocaleSettings;

public abstract class AbstractSession {

	protected final ColumnLookup context;
	
	public AbstractSession(ColumnLookup context) {
		this.context = context;
	}
	
	public abstract LocaleSettings getContext();
	
	final KeyValueMap<Object, Object> attributes = new DefaultKeyValueMap<Object, Object>();
	
	public boolean disposed = false;
	public boolean closed = false;
}
