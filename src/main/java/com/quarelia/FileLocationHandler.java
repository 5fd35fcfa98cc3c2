package com.quarelia;

import java.net.MalformedURLException;
import java.net.URL;

import com.quarelia.util.AppException;

/**
 * Locations given by a URL ({@link UrlLocationOptions}, HTTP, HTTPS, FTP): the path is the path
 * part of the address. It is the URL binding that a URL location names as its target.
 */
public final class FileLocationHandler extends DataSourceBinding {

	public static final FileLocationHandler INSTANCE = new FileLocationHandler();

	private FileLocationHandler() {
	}

	@Override
	public UrlLocationOptions newConnectionOptions() {
		return new UrlLocationOptions();
	}

	/** The address with the credentials that the authentication adds, or the plain address where it forms no URL. */
	@Override
	public String toUrl(UrlLocationOptions target) {
		final URL url = target.getUrl();
		return url == null ? target.address : url.toString();
	}

	@Override
	public String toDisplayString(UrlLocationOptions target) {
		return target.address == null ? "" : target.address;
	}

	@Override
	public void validate(UrlLocationOptions target) throws AppException {
		if (target.address == null || target.address.trim().isEmpty()) {
			throw new AppException("No address is given");
		}
		if (target.getUrl() == null) {
			throw new AppException("Not a valid URL: " + target.address);
		}
	}

	@Override
	public String getPath(UrlLocationOptions target) {
		return pathOf(target.address);
	}

	@Override
	public void setPath(UrlLocationOptions target, String newPath) {
		target.address = withPath(target.address, newPath);
	}

	/** The path part of the address; null where it forms no URL. */
	static String pathOf(String address) {
		final URL url = parse(address);
		return url == null ? null : url.getPath();
	}

	/** The address with its path replaced (its query kept); the address itself where it forms no URL. */
	static String withPath(String address, String newPath) {
		final URL url = parse(address);
		if (url == null) {
			return address;
		}
		final String path = newPath == null ? "" : (newPath.startsWith("/") ? newPath : "/" + newPath);
		try {
			final String authority = url.getAuthority();
			return new URL(url.getProtocol() + ":" + (authority == null || authority.isEmpty() ? "" : "//" + authority)
					+ (url.getQuery() == null ? path : path + "?" + url.getQuery())
					+ (url.getRef() == null ? "" : "#" + url.getRef())).toString();
		} catch (MalformedURLException e) {
			// the parts come from a valid URL
			return address;
		}
	}

	static URL parse(String address) {
		if (address == null) {
			return null;
		}
		try {
			return new URL(address);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
