package com.quarelia;

import java.util.Objects;

/** A place that a block writes to, named by its location's key (FileLocationOptionsGroup.toEntry). */
public class PathBuffer {

	private final String path;

	public PathBuffer(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PathBuffer && Objects.equals(path, ((PathBuffer) o).path);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(path);
	}

	@Override
	public String toString() {
		return path;
	}
}
