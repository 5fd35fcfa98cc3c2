package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.SortedValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.stream.Collectors;

/**
 * A map of Long keys to WeightedLong values.
 */
public class WeightedLongMap extends SortedValueMap<Long,WeightedLong>
{	/** Constructs a new empty map. */
    public WeightedLongMap()
    {}
    
    /** Constructs a new map containing the given entries. */
    public WeightedLongMap(Collection<? extends WeightedLong> init)
    {	addAll(init);
    }
    
    /** 
     * Puts the given entries into this map.
     * @see #add(WeightedLong)
     */
    public void addAll(Collection<? extends WeightedLong> entries)
    {	entries.forEach(v -> add(v));
    }
    
    /** 
     * Puts the given entry into this map, associated with its key.
     */
    public void add(WeightedLong entry)
    {	put(entry.key, entry);
    }
    
    /** 
     * Returns a list of all the values in this map. <br> 
     * Changes to the returned list do not affect this map, but changes to values obtained by the list will affect this map. 
     */
    public List<WeightedLong> toList()
    {   return new ArrayList(values());
    }
    
    /** Returns a copy of this map. */
    public WeightedLongMap copy()
    {	return new WeightedLongMap(values());
    }
    
    /** Returns the difference between the weights of the last and first value in this map. */
    public double range()
    {	boolean wasEnabled = WeightedLong.isDisabled();
        SortedSet<WeightedLong> set = valueSet();
        double r = set.last().weight - set.first().weight;
        if (Bean.getRegistryInstance()==null) WeightedLong.setEnabled(!wasEnabled);
        return r;
    }
    
    /** Returns a new map holding a copy of each entry in this map. */
    public WeightedLongMap mapValues()
    {	boolean wasEnabled = WeightedLong.getEnabled();
        WeightedLongMap copy = new WeightedLongMap(values().stream().map(v -> v.copy()).collect(Collectors.toList()));
        if (wasEnabled) Bean.setFlags(new String[4]);
        return copy;
    }
}
