package com.quarelia;

import java.util.List;

import com.quarelia.util.AppException;

/**
 * Locations read through an HTTP request ({@link PostRequestLocationOptions}: GET or POST to an address, with
 * headers and a timeout): the path is the path part of the address. It also checks the headers and the timeout
 * of the other HTTP options (a file source's append request).
 */
public final class Fetcher extends FileLocationOptionsGroup<PostRequestLocationOptions> {

	public static final Fetcher INSTANCE = new Fetcher();

	/** The same group, as the checks of the HTTP options name it. */
	public static final Fetcher DEFAULT = INSTANCE;

	/** The same group, as the request options name their kind of location. */
	public static final Fetcher COMPAT = INSTANCE;

	/** The kind under the name of its request method (the options choose GET or POST). */
	public static final Fetcher POST = INSTANCE;

	/** The name of the file that the request reads, which picks its reader (see {@link #getFileName}). */
	public String fetch(PostRequestLocationOptions target) {
		return getFileName(target);
	}

	private Fetcher() {
	}

	@Override
	public PostRequestLocationOptions newConnectionOptions() {
		return new PostRequestLocationOptions();
	}

	@Override
	public String toUrl(PostRequestLocationOptions target) {
		return target.address;
	}

	@Override
	public String toDisplayString(PostRequestLocationOptions target) {
		return target.address == null ? "" : target.address;
	}

	@Override
	public void validate(PostRequestLocationOptions target) throws AppException {
		if (target.address == null || target.address.trim().isEmpty()) {
			throw new AppException("No address is given");
		}
		if (FileLocationHandler.parse(target.address) == null) {
			throw new AppException("Not a valid URL: " + target.address);
		}
		checkHeaders(target.httpHeaders, false);
		checkTimeout(target.timeout);
	}

	/**
	 * Throws where a header has no name, or (unless {@code allowEmptyValues}) no value.
	 */
	public void checkHeaders(List<HttpHeaderOption> headers, boolean allowEmptyValues) throws AppException {
		if (headers == null) {
			return;
		}
		for (HttpHeaderOption header : headers) {
			if (header == null) {
				continue;
			}
			if (header.name == null || header.name.trim().isEmpty()) {
				throw new AppException("An HTTP header has no name");
			}
			if (!allowEmptyValues && (header.value == null || header.value.isEmpty())) {
				throw new AppException("The HTTP header " + header.name + " has no value");
			}
		}
	}

	/**
	 * Throws where a timeout is given and is not a positive number of seconds.
	 */
	public void checkTimeout(Integer timeout) throws AppException {
		if (timeout != null && timeout.intValue() <= 0) {
			throw new AppException("The request timeout must be more than 0 seconds: " + timeout);
		}
	}

	@Override
	public String getPath(PostRequestLocationOptions target) {
		return FileLocationHandler.pathOf(target.address);
	}

	@Override
	public void setPath(PostRequestLocationOptions target, String newPath) {
		target.address = FileLocationHandler.withPath(target.address, newPath);
	}
}
