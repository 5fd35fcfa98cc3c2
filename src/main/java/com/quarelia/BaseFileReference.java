package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanItem;
import com.quarelia.util.BlueprintException;
import com.quarelia.util.Task5;
import com.quarelia.util.res.FileAccessException;

/**
 * A reference to a file that holds a bean of type T ({@link ExternalFileReference} refers to a
 * data file's fingerprint): each kind says how the bean is loaded and how work on the file runs.
 */
public abstract class BaseFileReference<T extends BeanItem> extends Bean<BaseFileReference<T>>
{
    protected BaseFileReference()
    {
    }

    /** Copy constructor; the subclasses copy their own fields. */
    protected BaseFileReference(BaseFileReference<T> copyFrom, ArgumentHolder marker)
    {
    }

    /** @return the extension of the referenced file */
    protected abstract String getResExtension();

    /** Loads the bean from the referenced file, with the owner that it was loaded by. */
    protected abstract BeanHolder2<? extends Bean<?>> load(boolean isPreRun) throws BlueprintException;

    /** Runs the given work on the referenced file. */
    public abstract <R, E extends Exception> R invoke(Task5<R, E> operation) throws E;

    protected abstract boolean isServerAndWithWalledGardenEnabled();

    /** Whether the referenced file is the one open in a window, so that what is cached for it goes with that window. */
    public abstract boolean isBounded();

    /** Whether the referenced file holds the given bean. */
    public abstract boolean matches(T options);

    /** A copy of this reference, of its own class. */
    @Override
    @SuppressWarnings("unchecked")
    public BaseFileReference<T> duplicate()
    {
        return (BaseFileReference<T>) super.duplicate();
    }

    /** Loads the referenced bean (see {@link #load}). */
    public BeanHolder2<? extends Bean<?>> resolve(boolean isPreRun)
    {
        return load(isPreRun);
    }

    /**
     * Opens the referenced file: loads its bean with the editor that holds it (see {@link #load}); a file that can't be
     * read is reported as a {@link FileAccessException} on the reference.
     */
    public BeanHolder2<? extends Bean<?>> open(boolean isPreRun) throws FileAccessException
    {
        try
        {
            return load(isPreRun);
        }
        catch (BlueprintException ex)
        {
            throw new FileAccessException(ex, toString(), false, false);
        }
    }
}
