package com.quarelia;

import com.quarelia.bean.CopyMarker;

/**
 * The location of a file on this machine as {@link LocalFileSource} opens it: a {@link FileLocationOptions} of
 * the local kind (LocalFileSource's FileLocationOptions members cast to it).
 */
public class LocalFileLocationOptions extends FileLocationOptions {

	public LocalFileLocationOptions() {
	}

	public LocalFileLocationOptions(LocalFileLocationOptions copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}
}
