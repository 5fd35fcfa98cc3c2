package com.quarelia;

import java.net.MalformedURLException;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.util.AppException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UrlUtil;

/**
 * A file or folder on an FTP server: the host, its port (the FTP default where 0), the path on the server and the
 * user name and password the server asks for. The file is read through its ftp:// address.
 */
@TypeInfo(value = "FtpFileLocationOptions", group = "CommonApi", description = "FTP file")
public class FtpFileLocationOptions extends FileLocationOptions2 {

	@ColumnSpec(label = "Host")
	public String host;

	@ColumnSpec(label = "Port")
	public int port;

	@ColumnSpec(label = "Path")
	public String path;

	public PasswordConnectionOptions passwordConnectionOptions = new PasswordConnectionOptions();

	public FtpFileLocationOptions() {
	}

	public FtpFileLocationOptions(FtpFileLocationOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		this.path = copyFrom.path;
		// A null login stays null in the copy; otherwise the copy holds what the login's own
		// copy() returns.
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
		// Combines the four fields with factor 31, null counting as 0: host and path null, port
		// 21, no login gives ((0 + 21) * 31 + 0) * 31 + 0 = 20181.
		return ((31 * (host == null ? 0 : host.hashCode()) + port) * 31 + (path == null ? 0 : path.hashCode())) * 31
				+ (passwordConnectionOptions == null ? 0 : passwordConnectionOptions.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FtpFileLocationOptions(this, null);
	}

	/** The kind of location that FTP options name. */
	static final class Handler extends FileLocationOptionsGroup<FtpFileLocationOptions> {
		static final Handler INSTANCE = new Handler();

		private Handler() {
		}

		@Override
		public FtpFileLocationOptions newConnectionOptions() {
			return new FtpFileLocationOptions();
		}

		@Override
		public String toUrl(FtpFileLocationOptions target) {
			// Without a host there is no URL, so callers see no location.
			if (StringUtil.isEmpty(target.host)) {
				return null;
			}
			String address = toDisplayString(target);
			PasswordConnectionOptions login = target.passwordConnectionOptions;
			// Without a user name the address carries no credentials and the password is not used.
			if (login == null || StringUtil.isEmpty(login.username)) {
				return address;
			}
			try {
				return UrlUtil.toUrlString(UrlUtil.withCredentials(address, login.username, login.password));
			} catch (MalformedURLException e) {
				// If the address plus login can't form a URL, the address is returned without the
				// login.
				return address;
			}
		}

		@Override
		public String toDisplayString(FtpFileLocationOptions target) {
			String path = target.path == null ? "" : target.path;
			return "ftp://" + target.host + (target.port > 0 ? ":" + target.port : "")
					+ (path.startsWith("/") ? path : "/" + path);
		}

		@Override
		public void validate(FtpFileLocationOptions target) throws AppException {
			if (StringUtil.isEmpty(target.host)) {
				throw new AppException("FTP host is empty");
			}
		}

		@Override
		public String getPath(FtpFileLocationOptions target) {
			return target.path;
		}

		@Override
		public void setPath(FtpFileLocationOptions target, String newPath) {
			target.path = newPath;
		}
	}
}
