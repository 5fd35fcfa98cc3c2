/*
 * Declares what a store of files answers for a location of type T: whether it exists, access,
 * links, modification time, children, reading, writing and a listing. Each operation may fail with
 * an I/O or service error.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.util.ServiceException;

/** A store of files (a cloud drive or bucket) reached through locations of type T. */
public abstract class AbstractFileSource<T extends FileLocationOptions2>
{
    public abstract boolean exists(T location) throws IOException, ServiceException;

    public abstract boolean hasAccess(T location, int accessType) throws IOException, ServiceException;

    public abstract boolean isLink(T location) throws IOException, ServiceException;

    public abstract Long getModifiedTime(T location) throws IOException, ServiceException;

    public abstract List<T> listChildren(T location) throws IOException, ServiceException;

    public abstract DataSource2 openInputStream(T location) throws IOException, ServiceException;

    /**
     * The flags say whether a missing item is created, what new name to use, and whether an
     * existing item is overwritten.
     */
    public abstract ResourceCopier openOutputStream(T location, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws IOException, ServiceException;

    public abstract Directory2 getLines(T location) throws IOException, ServiceException;
}
