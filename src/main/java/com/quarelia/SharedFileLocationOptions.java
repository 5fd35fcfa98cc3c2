package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.util.AppException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.Resource;

/**
 * A file or folder in the shared folder of the installation (ResourceHub's root: quarelia.home, else the working
 * folder), by its path within that folder.
 */
@TypeInfo(value = "SharedFileLocationOptions", group = "CommonApi", description = "Shared file")
public class SharedFileLocationOptions extends FileLocationOptions2 {

	@ColumnSpec(label = "Path")
	public String path;

	public SharedFileLocationOptions() {
	}

	public SharedFileLocationOptions(SharedFileLocationOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		this.path = copyFrom.path;
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return Handler.INSTANCE;
	}

	/** The file in the shared folder, or null where there is no such folder or no path. */
	@Override
	public Resource getLocation() {
		return !ResourceHub.isInitialized() || StringUtil.isEmpty(path) ? null : ResourceHub.openResource(path);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SharedFileLocationOptions(this, null);
	}

	/** The kind of location that shared-file options name. */
	static final class Handler extends FileLocationOptionsGroup<SharedFileLocationOptions> {
		static final Handler INSTANCE = new Handler();

		private Handler() {
		}

		@Override
		public SharedFileLocationOptions newConnectionOptions() {
			return new SharedFileLocationOptions();
		}

		@Override
		public String toUrl(SharedFileLocationOptions target) {
			Resource location = target.getLocation();
			return location == null ? null : location.getUriString();
		}

		@Override
		public String toDisplayString(SharedFileLocationOptions target) {
			return target.path;
		}

		@Override
		public void validate(SharedFileLocationOptions target) throws AppException {
			if (StringUtil.isEmpty(target.path)) {
				throw new AppException("Shared file path is empty");
			}
		}

		@Override
		public String getPath(SharedFileLocationOptions target) {
			return target.path;
		}

		@Override
		public void setPath(SharedFileLocationOptions target, String newPath) {
			target.path = newPath;
		}
	}
}
