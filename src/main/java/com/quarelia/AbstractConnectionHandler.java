package com.quarelia;

/**
 * Handles one kind of location (a file system, a web address, a server path): makes and checks its options,
 * reads and sets its address and name, and makes the editor that the connection wizard shows for it.
 *
 * @param <T> the options that describe a location of this kind
 */
public abstract class AbstractConnectionHandler<T extends FileLocationOptions2> extends FileLocationOptionsGroup<T>
{
    /** The name of the location. */
    public abstract String getName(T options);

    /** Renames the location. */
    public abstract void setName(T options, String name);

    /** New options for a location of this kind. */
    public abstract T newOptions();

    /** The host of the location. */
    public abstract String getHost3(T options);

    /** The address of the location as it is shown to the user. */
    public abstract String getDisplayAddress(T options);

    /** Sets the address of the location from what the user typed. */
    public abstract void setAddress(T options, String address);

    /** The second location relative to the first. */
    public abstract String compareLocations(T options1, T options2);

    /** Whether locations of this kind can be chosen, several at once where the flag is set. */
    public abstract boolean isSupported(T options, boolean allowMultiSelect);

    /** New options: those of {@link #newOptions()}. */
    @Override
    public T newConnectionOptions()
    {
        return newOptions();
    }

    /** The address of the location, as {@link #getDisplayAddress} gives it. */
    @Override
    public String toUrl(T options)
    {
        return getDisplayAddress(options);
    }

    /** Sets the path of the location as an address typed by the user ({@link #setAddress}). */
    @Override
    public void setPath(T options, String newPath)
    {
        setAddress(options, newPath);
    }

    /** The editor that the connection wizard shows for a location of this kind. */
    public abstract ConnectionEditor createEditor(ConnectionContext context);

    /** The file at the location; null for kinds whose locations are not files. */
    public FileSource getFileSource(T options)
    {
        return null;
    }

    /** Brings the options into their standard form after they were edited; subclasses add their own steps. */
    public void normalize(T before, T after)
    {
    }
}
