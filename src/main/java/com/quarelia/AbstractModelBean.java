package com.quarelia;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Provider;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.KeyWriter;
import com.quarelia.util.ObjectWriter;
import org.jdom2.Element;

/**
 * Base of a value that refers into the object model: it keeps the path to the root of the model
 * that it belongs to (the owner of its values), and each kind says how it is copied, compared, saved, loaded and renamed.
 */
public abstract class AbstractModelBean extends DataView implements Provider, BeanSerializer
{
    private ValueOwner pathToRoot;

    public AbstractModelBean()
    {
    }

    public AbstractModelBean(AbstractModelBean source)
    {
        this.pathToRoot = source.pathToRoot;
    }

    public AbstractModelBean(ValueOwner pathToRoot)
    {
        this.pathToRoot = pathToRoot;
    }

    public ValueOwner getPathToRoot()
    {
        return pathToRoot;
    }

    public void setPathToRoot(ValueOwner pathToRoot)
    {
        this.pathToRoot = pathToRoot;
    }

    public abstract boolean applyChange(ResolverBase resolver) throws FilterException;

    protected abstract int compareSame(AbstractModelBean that);

    public abstract Provider copy();

    /** A copy of this value, as {@link #copy} makes it. */
    @Override
    public Provider get2()
    {
        return copy();
    }

    public abstract String describe();

    public abstract boolean isEmpty();

    public abstract void load(SerializerOptions options, Element el)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException;

    public abstract NamedElement resolve(SerializerOptions options);

    public abstract void save(KeyWriter out);

    /** Writes the key that {@link #save(KeyWriter)} gives as a string. */
    @Override
    public void save(ObjectWriter out)
    {
        save((KeyWriter) out::writeString);
    }

    public abstract CaseInsensitiveName toDirect();

    public abstract CaseInsensitiveName withOwner(ValueOwner pathToRoot);
}
