/*
 * Evaluates a DataSource at most once and caches the resulting file options, then serves reset,
 * stream opening, metadata and text by forwarding that cached object to its own target. Every
 * public method goes through ensureLoaded first, so the first call of any of them triggers the
 * evaluation and later calls share the result.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ReportException;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class CachedResource implements ContentSource {
	
	private final DataSource source;
	/**
	 * Volatile so that a value published inside the synchronized block is seen by threads taking
	 * the unsynchronized fast path.
	 */
	private volatile FileLocationOptions2 file;
	
	public CachedResource(DataSource source) {
		this.source = source;
	}
	
	@Override
	public void reset() throws ReportException {
		final FileLocationOptions2 file = ensureLoaded();
		file.getTarget().reset(file);
	}

	@Override
	public InputStream openStream() throws ReportException, IOException {
		final FileLocationOptions2 file = ensureLoaded();
		return file.getTarget().getConnector().connect(file).open();
	}

	@Override
	public ReflectiveBean getMetadata() throws ReportException {
		return ensureLoaded();
	}
	
	@Override
	public String getText() throws ReportException {
		final FileLocationOptions2 file = ensureLoaded();
		return file.getTarget().describe(file);
	}

	/**
	 * Double-checked locking: only the first callers contend for the lock, and evaluate runs just
	 * once unless it throws, in which case the field stays null and the next call retries.
	 */
	private FileLocationOptions2 ensureLoaded() throws ReportException {
		// Outside test for thread efficiency.
		if(file!=null)
			// Common case.
			return file;
		
		// Inside test for thread safety.
		synchronized(this) {
			if(file!=null)
				return file;
			
			// A null result is rejected with an exception and not cached.
			file = Objects.requireNonNull(source.evaluate());
			return file;
		}
	}
	
	public static CachedResource create(final FileLocationOptions2 file, final BlockEntry whatFor) {
		return new CachedResource(new ColumnSource3(whatFor, file));
	}

}
