package com.quarelia;

/** File operations on locations that a {@link ResourceBinding} resolves to a resource. */
public abstract class ResourceFileOperations<T extends FileLocationOptions2> extends FileOperations<T> {

	public abstract ResourceBinding<T> getLocator();
}
