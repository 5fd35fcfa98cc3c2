/*
 * Describes a WebDAV file location as a bean holding an address and login options, and pairs it
 * with the one Handler that the location framework reaches through getTarget. The Handler
 * validates the address, shows it and edits it, and it builds the URL to read, with the login put
 * into it when there is one.
 */
package com.quarelia;

import java.net.MalformedURLException;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.util.AppException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UrlUtil;

/**
 * A file on a WebDAV server: its http(s) address and the user name and password that the server asks for.
 * The file is read with a plain GET of the address, the credentials in its user part.
 */
@TypeInfo(value = "WebDavFileLocationOptions", group = "CommonApi", description = "WebDAV file")
public class WebDavFileLocationOptions extends FileLocationOptions2 {

	@ColumnSpec(type = FieldType2.URL, label = "URL")
	public String address;

	public PasswordConnectionOptions passwordConnectionOptions = new PasswordConnectionOptions();

	public WebDavFileLocationOptions() {
	}

	public WebDavFileLocationOptions(WebDavFileLocationOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.address = copyFrom.address;
		// The login options are duplicated through their own copy(), and a null login stays null.
		this.passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null
				: (PasswordConnectionOptions) copyFrom.passwordConnectionOptions.copy();
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return Handler.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Combines only the address and the login options, each counting as 0 when null: with both
		// null the hash is 0, and with only an address it is 31 times the address's hash.
		return 31 * (address == null ? 0 : address.hashCode())
				+ (passwordConnectionOptions == null ? 0 : passwordConnectionOptions.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new WebDavFileLocationOptions(this, null);
	}

	/** The kind of location that WebDAV options name. */
	static final class Handler extends FileLocationOptionsGroup<WebDavFileLocationOptions> {
		/**
		 * The only instance, since the constructor is private.
		 */
		static final Handler INSTANCE = new Handler();

		private Handler() {
		}

		@Override
		public WebDavFileLocationOptions newConnectionOptions() {
			return new WebDavFileLocationOptions();
		}

		@Override
		public String toUrl(WebDavFileLocationOptions target) {
			// An empty address gives no URL at all, so callers must handle null; validate rejects
			// the same case.
			if (StringUtil.isEmpty(target.address)) {
				return null;
			}
			PasswordConnectionOptions login = target.passwordConnectionOptions;
			try {
				// Without login options the address is parsed and any user part is stripped; with
				// them, the user name and password are put into the address.
				return UrlUtil.toUrlString(login == null ? UrlUtil.stripCredentials(new java.net.URL(target.address))
						: UrlUtil.withCredentials(target.address, login.username, login.password));
			} catch (MalformedURLException e) {
				// An address that cannot be parsed is handed back unchanged instead of failing.
				return target.address;
			}
		}

		@Override
		public String toDisplayString(WebDavFileLocationOptions target) {
			return target.address;
		}

		@Override
		public void validate(WebDavFileLocationOptions target) throws AppException {
			if (StringUtil.isEmpty(target.address)) {
				throw new AppException("WebDAV address is empty");
			}
		}

		@Override
		public String getPath(WebDavFileLocationOptions target) {
			// The path of a WebDAV location is its whole address, so setPath replaces the full
			// URL, scheme and host included.
			return target.address;
		}

		@Override
		public void setPath(WebDavFileLocationOptions target, String newPath) {
			target.address = newPath;
		}
	}
}
