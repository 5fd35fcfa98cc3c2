package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DefaultKeyValueMap;
import com.quarelia.util.KeyValueMap;

public abstract class AbstractSession {

	protected final ColumnIndex context;
	
	public AbstractSession(ColumnIndex context) {
		this.context = context;
	}
	
	public abstract FormatSettings getContext();
	
	final KeyValueMap<Object, Object> attributes = new DefaultKeyValueMap<Object, Object>();
	
	public boolean disposed = false;
	public boolean closed = false;
}
