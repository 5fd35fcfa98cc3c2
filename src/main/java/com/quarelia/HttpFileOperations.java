/*
 * Provides file operations for HTTP locations, resolving each one to a Resource through the
 * FileResolver.HTTP binding from getLocator. Copiers and info objects work on that resolved
 * resource, while input reads the location directly.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public class HttpFileOperations extends
		ResourceFileOperations<FileLocationOptions> {
	@Override
	public ResourceBinding<FileLocationOptions> getLocator() {
		return FileResolver.HTTP;
	}

	@Override
	public DataSource2 openInput(final FileLocationOptions source) {
		return new ResourceDataSource(source.getLocation());
	}

	@Override
	public ResourceCopier openResolved(final FileLocationOptions source,
			final boolean searchAllFolders, final String s, final boolean replaceAll) {
		Resource resource = this.getLocator().resolveResource(source);
		if (searchAllFolders) {
			// When searchAllFolders is set, the resource is rewritten with s and replaceAll before
			// the sink wraps it.
			resource = ColumnSplitDescriptor.applyToResource(resource, s, replaceAll);
		}
		return new FileOutputSink(resource, true);
	}

	@Override
	public Directory2 openInfo(final FileLocationOptions source) throws IOException,
			ContextException {
		final Resource resource = this.getLocator().resolveResource(source);
		return new ResourceLoader(resource);
	}
}
