/*
 * Holds the path of a network share location and pairs it with one shared handler. The handler
 * makes blank options, turns the path into a file URI or display text, checks it and reads or
 * writes it. Every handler call works directly on the public path field.
 */
package com.quarelia;

import java.io.File;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.util.AppException;
import com.quarelia.util.StringUtil;

/**
 * A file or folder on a network share (an SMB share such as \\server\share\folder), reached through the
 * file system of this machine: the path is the share path of the file.
 */
@TypeInfo(value = "NetworkFileLocationOptions", group = "CommonApi", description = "Network share")
public class NetworkFileLocationOptions extends FileLocationOptions2 {

	@ColumnSpec(label = "Path")
	public String path;

	public NetworkFileLocationOptions() {
	}

	/**
	 * Copies the parent's state with a null marker, then the path; copy() builds its result
	 * through this constructor.
	 */
	public NetworkFileLocationOptions(NetworkFileLocationOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.path = copyFrom.path;
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return Handler.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Hashes only the path, with 0 for a null path.
		return path == null ? 0 : path.hashCode();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NetworkFileLocationOptions(this, null);
	}

	/** The kind of location that network share options name. */
	static final class Handler extends FileLocationOptionsGroup<NetworkFileLocationOptions> {
		static final Handler INSTANCE = new Handler();

		private Handler() {
		}

		@Override
		public NetworkFileLocationOptions newConnectionOptions() {
			return new NetworkFileLocationOptions();
		}

		@Override
		public String toUrl(NetworkFileLocationOptions target) {
			// An empty path yields no URL. Any other path becomes a file: URI through
			// java.io.File, which makes a relative path absolute against the working directory.
			return StringUtil.isEmpty(target.path) ? null : new File(target.path).toURI().toString();
		}

		@Override
		public String toDisplayString(NetworkFileLocationOptions target) {
			return target.path;
		}

		@Override
		public void validate(NetworkFileLocationOptions target) throws AppException {
			if (StringUtil.isEmpty(target.path)) {
				throw new AppException("Network share path is empty");
			}
		}

		@Override
		public String getPath(NetworkFileLocationOptions target) {
			return target.path;
		}

		@Override
		public void setPath(NetworkFileLocationOptions target, String newPath) {
			target.path = newPath;
		}
	}
}
