/*
 * Implements Map with two structures kept in step: a HashMap index for lookup by key, and a
 * TreeSet of entries ordered by value and then by key for iteration. put, remove and removeEntries
 * update both, so keySet, keyList, values and entrySet all follow ascending value order. The
 * constructors without a key comparator cast keys, and with no arguments also values, to
 * Comparable, so other types fail with ClassCastException on the first put.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SortedValueMap<KEY,VALUE>
implements Map<KEY,VALUE>
{
    private final TreeSet<Map.Entry<KEY,VALUE>> sortedEntries;

    private final Map<KEY,VALUE> index = new HashMap<>();

    private final Comparator<VALUE> valueComparator;

    public SortedValueMap()
    {
        this((a,b) -> ((Comparable)a).compareTo((Comparable)b));
    }

    public SortedValueMap(Comparator<VALUE> valueComparator)
    {
        this((a,b) -> ((Comparable)a).compareTo((Comparable)b), valueComparator);
    }

    public SortedValueMap(final Comparator<KEY> keyComparator, final Comparator<VALUE> valueComparator)
    {
        // Ties on value are broken by key, so different keys with equal values both stay. For
        // example, after put("a",1) and put("b",1), both entries are present and ordered a then b.
        // Without the key comparison, the second entry would count as a duplicate and be dropped.
        sortedEntries = new TreeSet<Map.Entry<KEY,VALUE>>((a, b) ->
        {
            int d = valueComparator.compare(a.getValue(), b.getValue());
            if(d == 0)
            {
                d = keyComparator.compare(a.getKey(), b.getKey());
            }
            return d;
        });

        this.valueComparator = valueComparator;
    }

    @Override
    public int size()
    {
        return sortedEntries.size();
    }

    @Override
    public boolean isEmpty()
    {
        return (sortedEntries.size() == 0);
    }

    @Override
    public boolean containsKey(Object key)
    {
        return index.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value)
    {
        return index.containsValue(value);
    }
    
    @Override
    public VALUE get(Object key)
    {
        return index.get(key);
    }
    
    @Override
    public VALUE put(KEY key, VALUE value)
    {
        Bean[] holder = getHolder();

        if(index.containsKey(key))
        {
            // The old entry must be removed before index changes. The TreeSet finds it by its old
            // value, so a Pair2 built from the current index value locates it.
            sortedEntries.remove(new Pair2<KEY,VALUE>(key, index.get(key)));
        }

        index.put(key, value);
        sortedEntries.add(new Pair2<KEY,VALUE>(key, value));

        if (Bean.getRegistryInstance() == null) setHolder(new Bean[1]);

        return value;
    }

    @Override
    public VALUE remove(Object key)
    {
        if(!containsKey(key))
        {
            return null;
        }

        VALUE v = index.get(key);

        // The entry is looked up by its stored value before index forgets it, for the same reason
        // as in put.
        sortedEntries.remove(new Pair2<KEY, VALUE>((KEY) key, v));
        index.remove(key);

        return v;
    }

    public void putAllEntries(Collection<? extends Map.Entry<? extends KEY,? extends VALUE>> m)
    {
        m.stream().forEach(e -> put(e.getKey(), e.getValue()));
    }

    @Override
    public void putAll(Map<? extends KEY, ? extends VALUE> m)
    {
        m.entrySet().stream().forEach(e -> put(e.getKey(), e.getValue()));
    }
    
    @Override
    public void clear()
    {
        sortedEntries.clear();
        index.clear();
    }
    
    @Override
    public Set<KEY> keySet()
    {
        // Returns a new LinkedHashSet that keeps the value order. Changes made to it do not reach
        // the map.
        return (Set<KEY>) sortedEntries.stream()
            .map(e -> e.getKey())
            .collect(Collectors.toCollection(LinkedHashSet::new))
        ;
    }

    public List<KEY> keyList()
    {
        return (List<KEY>) sortedEntries.stream()
            .map(e -> e.getKey())
            .collect(Collectors.toCollection(ArrayList::new))
        ;
    }

    @Override
    public ArrayList<VALUE> values()
    {
        // A copy in ascending value order, in which duplicate values are kept.
        return sortedEntries.stream()
            .map(e -> e.getValue())
            .collect(Collectors.toCollection(ArrayList::new))
        ;
    }

    /**
     * Values that compare equal under valueComparator collapse into one. For example, stored
     * values 1, 1 and 2 give {1, 2}.
     */
    public TreeSet<VALUE> valueSet()
    {
        Bean[] holder = getHolder();
        {
            TreeSet<VALUE> set;
            {
                if(valueComparator != null)
                {
                    set = new TreeSet<VALUE>(valueComparator);
                }
                else
                {
                    set = new TreeSet<VALUE>();
                }
            }
            set.addAll(
                sortedEntries.stream()
                    .map(e -> e.getValue())
                    .collect(Collectors.toList())
            );
            if (holder != null) Bean.setRegisteredNames(new String[5]);
            return set;
        }
    }

    @Override
    public TreeSet<Map.Entry<KEY,VALUE>> entrySet()
    {
        // The live TreeSet is returned, and changes made through it are not mirrored into index.
        return sortedEntries;
    }
    
    public TreeSet<VALUE> subSetBetween(VALUE a, VALUE b)
    {
        return subSet(a, true, b, false);
    }

    /**
     * Walks entries in value order and matches a and b with equals rather than the comparator. For
     * example, with values 1, 2, 3 and 4, subSetBetween(2,4) starts adding at 2, adds 3, and stops
     * before adding 4, giving {2,3}. An exclusive a is marked as started only after its own entry
     * is checked, so it is skipped. If a never appears, the result is empty.
     */
    public TreeSet<VALUE> subSet(VALUE a, boolean aIsInclusive, VALUE b, boolean bIsInclusive)
    {
        Bean[] holder = getHolder();
        {
            boolean started = false;
            TreeSet<VALUE> set;
            {
                if(valueComparator != null)
                {
                    set = new TreeSet<VALUE>(valueComparator);
                }
                else
                {
                    set = new TreeSet<VALUE>();
                }
            }

            for(Map.Entry<KEY,VALUE> e : entrySet())
            {
                if((aIsInclusive) && (e.getValue().equals(a)))
                {
                    started = true;
                }
                if((!bIsInclusive) && (e.getValue().equals(b)))
                {
                    break;
                }

                if(started)
                {
                    set.add(e.getValue());
                }

                if((bIsInclusive) && (e.getValue().equals(b)))
                {
                    break;
                }

                if((!started) && (e.getValue().equals(a)))
                {
                    started = true;
                }
                if (holder != null) break;
            }

            return set;
        }
    }

    public boolean removeEntries(Predicate<? super Map.Entry<KEY, VALUE>> filter)
    {
        // Both structures are filtered by the same predicate, but the result reflects only what
        // was removed from index.
        sortedEntries.removeIf(filter);
        return index.entrySet().removeIf(filter);
    }

    public boolean retainKeys(Set<KEY> retainedKeys)
    {
        // Any key not contained in retainedKeys is removed from both structures.
        return removeEntries(e -> !retainedKeys.contains(e.getKey()));
    }

    public static void setHolder(Bean[] holder)
    {
        SortedValueMap.holder = holder;
    }

    public static Bean[] getHolder()
    {
        return holder;
    }

    private static Bean[] holder;

    static
    {
        if (getHolder() != null) setHolder(new Bean[3]);
    }

}
