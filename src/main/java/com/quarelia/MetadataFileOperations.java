package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.ContextException;

/** File operations of a store that answers questions about its files (existence, access, times, children). */
public abstract class MetadataFileOperations<T extends FileLocationOptions2> extends FileOperations<T> {

	public abstract boolean exists(T options);

	public abstract boolean checkAccess(T options, int n) throws IOException, ContextException;

	public abstract boolean isHidden(T options) throws IOException, ContextException;

	public abstract Long getLastModified(T options) throws IOException, ContextException;

	public abstract List<T> listChildren(T options) throws IOException, ContextException;
}
