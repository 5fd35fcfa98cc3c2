package com.quarelia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.CopyMarker;
import com.quarelia.util.res.Resource;

/**
 * The location of a file on this machine.
 */
public class FileLocationOptions extends FileLocationOptions2 {

	/** The path of the file, or null where none is chosen yet. */
	public String _location;

	/**
	 * The resources that the location stands for where they are no file of their own (an entry of an archive that
	 * was opened before); the last one is the location. They are open resources, not settings: not saved.
	 */
	public final transient List<Resource> resources = new ArrayList<Resource>();

	public FileLocationOptions() {
	}

	public FileLocationOptions(Resource location) {
		setLocation(location);
	}

	public FileLocationOptions(File file) {
		this._location = file == null ? null : file.getPath();
	}

	/** The location at the given path; null where none is chosen. */
	public FileLocationOptions(String location) {
		this._location = location;
	}

	public FileLocationOptions(FileLocationOptions copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
		this._location = copyFrom._location;
		this.resources.addAll(copyFrom.resources);
	}

	protected void assignFrom(FileLocationOptions copyFrom) {
		this._location = copyFrom._location;
		this.resources.clear();
		this.resources.addAll(copyFrom.resources);
	}

	/** The last of its {@link #resources}, else the file at the path, or null where none is chosen. */
	public Resource getLocation() {
		if (!resources.isEmpty()) {
			return resources.get(resources.size() - 1);
		}
		return _location == null ? null : new Resource(new File(_location));
	}

	public void setLocation(Resource location) {
		this.resources.clear();
		this._location = location == null || location.getFile() == null ? null : location.getFile().getPath();
	}

	/** Where the location's file is taken from (LocationDescriptor points a location at the copy it made). */
	public final transient Source source = new Source();

	/** Where the location's file is taken from: see {@link #resolveHost(Resource)}. */
	public final class Source {

		/** The resource the location stands for (see {@link FileLocationOptions#getLocation()}). */
		public Resource getResource() {
			return getLocation();
		}

		/**
		 * Makes the given resource the location: a file by its path, any other resource as the location's
		 * last {@link #resources resource}.
		 */
		public void resolveHost(Resource host) {
			resources.clear();
			if (host != null && host.getFile() == null) {
				_location = null;
				resources.add(host);
			} else {
				setLocation(host);
			}
		}
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return FileResolver.INSTANCE;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		final String other = ((FileLocationOptions) obj)._location;
		return (_location == null ? other == null : _location.equals(other)) && resources.equals(((FileLocationOptions) obj).resources);
	}

	@Override
	public int hashCode() {
		return _location == null ? 0 : _location.hashCode();
	}

	@Override
	public String toString() {
		return _location == null ? "" : _location.toString();
	}
}
