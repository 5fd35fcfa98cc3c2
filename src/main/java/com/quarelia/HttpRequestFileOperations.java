/*
 * Supports POST-request locations for reading only: input comes from
 * HttpStreamSource.createRequest, copying is refused, and every request gets the same
 * SingletonCacheKey.
 */
package com.quarelia;

import com.quarelia.util.ContextException;

import java.io.IOException;

public class HttpRequestFileOperations extends
		FileOperations<PostRequestLocationOptions> {
	@Override
	public DataSource2 openInput(final PostRequestLocationOptions request) throws IOException,
			ContextException {
		return HttpStreamSource.createRequest(request);
	}

	@Override
	public ResourceCopier openResolved(final PostRequestLocationOptions request,
			final boolean searchAllFolders, final String s, final boolean replaceAll)
			throws IOException, ContextException {
		// Requests have no copier; the unchecked exception lies outside the declared IOException
		// and ContextException.
		throw new UnsupportedOperationException();
	}

	@Override
	public Directory2 openInfo(final PostRequestLocationOptions request)
			throws IOException, ContextException {
		return SingletonCacheKey.INSTANCE;
	}
}
