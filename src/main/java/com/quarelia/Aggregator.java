package com.quarelia;

import com.quarelia.bean.Bean;

public class Aggregator<T>
{
    public Object FORMAT;
    /** Marks a change of the order of the columns (a change that carries it concerns every column's settings). */
    public static final Object ORDER = new Object();
    /** Marks a change of which columns are shown (a change that carries it concerns every column's settings). */
    public static final Object VISIBLE = new Object();
    public Object sortOptions;
    private CellAssignment acceptCellAssignment;
    private Object acceptValue;
    private CellPath addCellPath;
    private String addText;
    private static Bean[] beans = new Bean[0];
    private ProjectModel4 model;
    /** The option registries of the aggregator kinds, by kind (see {@link #getRegistry()}). */
    private static final java.util.Map<Class<?>, ServiceRegistry> REGISTRIES = new java.util.HashMap<Class<?>, ServiceRegistry>();
    private Object value;
    /** The source whose properties this aggregator resolves (ResolvedProperties); none unless given. */
    private PropertySource source;

    public Aggregator()
    {
    }

    /** An aggregator that resolves the properties of the source. */
    public Aggregator(PropertySource source)
    {
        this.source = source;
    }

    /** The values held, by the path they are held at. */
    private final java.util.Map<Object, Object> values = new java.util.HashMap<Object, Object>();

    public void accept(CellAssignment cellAssignment, Object value)
    {
        this.acceptCellAssignment = cellAssignment;
        this.acceptValue = value;
    }

    /** Sets the value at the cell path. */
    public void add(CellPath cellPath, String text)
    {
        this.addCellPath = cellPath;
        this.addText = text;
        values.put(cellPath, text);
    }

    /** Holds the value at the node of an option (as {@link #put(NodeRef, Object, boolean)}). */
    public void add(NodeRef<?> path, Object value)
    {
        put(path, value, false);
    }

    /** A copy holding the same values, for the same model. */
    public Object copy()
    {
        final Aggregator<T> copy = new Aggregator<T>();
        synchronized (this)
        {
            copy.values.putAll(values);
        }
        copy.model = model;
        copy.value = value;
        copy.source = source;
        return copy;
    }

    /** The value held at the path (a node of an option, or a cell path), or null where none is held. */
    public synchronized Object get(Object path)
    {
        return values.get(path);
    }

    /** The value held at the path, as {@link #get(Object)} gives it (a node path finds what was added at its cell path). */
    public Object lookup(Object path)
    {
        return get(path);
    }

    /**
     * Holds the value at the node of an option (null erases it). Returns whether the value held there changed.
     * A quiet put is one whose caller takes a refusal as its result; this store refuses no value.
     */
    public synchronized Boolean put(NodeRef<?> path, Object item, boolean quiet)
    {
        Object old = (item == null) ? values.remove(path) : values.put(path, item);
        return Boolean.valueOf(old == null ? item != null : !old.equals(item));
    }

    public static Bean[] getBeans()
    {
        return beans;
    }

    /** Reads the marker slot (as {@link #getBeans()}); the bean hash codes call it first. */
    public static Bean[] prepare()
    {
        return beans;
    }

    /** Sets the marker slot. */
    public static void aggregate(Bean[] value)
    {
        beans = value;
    }

    public ProjectModel4 getModel()
    {
        return model;
    }

    /** The option nodes that values are held at (see {@link #getValue(NodeRef)}). */
    public synchronized java.util.List<NodeRef<?>> getPaths()
    {
        final java.util.List<NodeRef<?>> nodes = new java.util.ArrayList<NodeRef<?>>();
        for (final Object path : values.keySet())
        {
            if (path instanceof NodeRef)
            {
                nodes.add((NodeRef<?>) path);
            }
        }
        return nodes;
    }

    /** The option nodes that values are held at, as a set (see {@link #getPaths()}). */
    public synchronized java.util.Set<NodeRef<?>> getKeys()
    {
        return new java.util.LinkedHashSet<NodeRef<?>>(getPaths());
    }

    /** The value held at the option node, or null where none is held (as {@link #get(Object)}). */
    public Object getValue(NodeRef<?> path)
    {
        return get(path);
    }

    /**
     * The registry of the options of this aggregator's kind, one for each kind (made on first use); a kind that
     * registers its own names it (ColumnSettings).
     */
    protected ServiceRegistry getRegistry()
    {
        synchronized (REGISTRIES)
        {
            ServiceRegistry registry = REGISTRIES.get(getClass());
            if (registry == null)
            {
                registry = new ServiceRegistry(getClass());
                REGISTRIES.put(getClass(), registry);
            }
            return registry;
        }
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * A new aggregator for the same model, derived from this one under the policy: it holds none of this one's
     * values; its caller sets the value it takes over.
     */
    public Aggregator<T> derive(Policy policy)
    {
        final Aggregator<T> derived = new Aggregator<T>();
        derived.model = model;
        return derived;
    }

    /** Whether the change concerns one of the paths that values are held at, on the node (a null node matches any). */
    public boolean isAffected(ChangeEvent2 changeEvent3, Object value)
    {
        final Object[] paths;
        synchronized (this)
        {
            paths = values.keySet().toArray();
        }
        for (final Object path : paths)
        {
            if (changeEvent3.affects(path, value, null))
            {
                return true;
            }
        }
        return false;
    }

    public void setValue(ActionOption actionOption)
    {
        this.value = actionOption;
    }

    /** Sets the value that this aggregator takes over from another one (see {@link #getValue()}). */
    public void setValue(Object value)
    {
        this.value = value;
    }
}
