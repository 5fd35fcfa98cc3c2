/*
 * Maps a selection of rows in one table view to the matching rows of another by converting key
 * values and looking them up in a labelled column of a target table, optionally memoising each
 * answer. The constructor takes the source models of both tables and decides once whether a cache
 * exists. resolve then runs a select, fetch, convert, lookup and map chain and stores the result
 * keyed by the input bit set. clearCache empties the memo without turning caching off.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

public class CachedResolver
{
    private final DataTable2 leftView;
    private final DataTable2 rightView;
    private final DataTable2 target;
    private final String key;
    private final String label;
    /**
     * Maps input row bits to resolved right-view row bits; null when caching is off, and every
     * access checks for that.
     */
    private final Map<BitSet, BitSet> cache;

    public CachedResolver(DataTable2 left, DataTable2 right, String key, String label)
    {
        this(left, right, key, label, true);
    }

    /**
     * The right view is the target's source model, so the four-argument form passes one table as
     * both the right table and the lookup target.
     */
    public CachedResolver(DataTable2 left, DataTable2 target, String key, String label, boolean useCache)
    {
        final int version = DataTable2.getOpenCloseCount();

        this.leftView = left.getSourceModel();
        this.rightView = target.getSourceModel();
        this.target = target;
        this.key = key;
        this.label = label;
        Map<BitSet, BitSet> local;
        if (useCache)
        {
            local = new HashMap<BitSet, BitSet>();
            // the cache is only kept for a non-zero version
            if (version == 0)
            {
                local = null;
            }
        }
        else local = null;
        this.cache = local;
    }

    public DataTable2 getLeft()
    {
        return leftView;
    }

    public String getKey()
    {
        return key;
    }

    public DataTable2 getRight()
    {
        return rightView;
    }

    public DataTable2 getTarget()
    {
        return target;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Does nothing when caching is off; otherwise the next resolve of any input is recomputed.
     */
    public void clearCache()
    {
        if (cache != null)
        {
            cache.clear();
        }
    }

    /**
     * Converts to bits first, so both overloads use the same cache key form.
     */
    public BitSet resolve(IntSet rows)
    {
        final BitSet rowBits = unwrapBits(rows);
        return resolve(rowBits);
    }

    /**
     * A cache hit returns the very BitSet stored when an equal input was first resolved, so every
     * caller of that input gets the same instance.
     */
    public BitSet resolve(BitSet rowBits)
    {
        BitSet rightRowBits;

        if (cache != null)
        {
            rightRowBits = cache.get(rowBits);
            if (rightRowBits != null)
            {
                return rightRowBits;
            }
        }

        // Get selected left key values
        final RowSelection2 leftRows = RowSelection2.ofBitSet(leftView, rowBits);
        final Collection<?> leftKeys = ValueConverter2.fetchSorted(leftRows, key);
        // The selection is released as soon as the sorted key values are fetched; only the
        // collection is used after this.
        leftRows.release();

        // Convert to right key values
        final Collection<?> rightKeys;
        final ValueConverter2 converter = new ValueConverter2();
        rightKeys = converter.convertCollection(leftKeys, leftView, rightView, key, label);

        // Convert into rows of target mapped by label:
        final KeyedList lookupKeyedList = new KeyedList(target, target.getColumnIndex(label), rightKeys);

        // Return mapped right rows as requested by the input rows
        final BitSet targetRowBits = lookupKeyedList.resolve(target);

        // Target row bits are mapped into the right view's rows, and that form is what gets cached
        // and returned.
        rightRowBits = rightView.applyTo(target, targetRowBits);

        if (cache != null)
        {
            cache.put(rowBits, rightRowBits);
        }

        return rightRowBits;
    }

    public static IntSet wrapBits(BitSet rows)
    {
        return IntSets.ofBitSetCopy(rows);
    }

    public static BitSet unwrapBits(IntSet set)
    {
        return set.toBitSet();
    }
}
