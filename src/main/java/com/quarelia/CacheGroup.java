/*
 * Joins child selection nodes by intersection over the rows of a DataTable2. Rows are decided one
 * at a time by matchesAt, which calls testInternal on each candidate. Whole sets are decided by
 * intersectFilters and candidateBits, which AND the children's BitSets. filterBits chooses between
 * these by child count, and wraps the row-by-row scan in onBegin and onEnd. Whenever
 * SelectionTreeNode.getProviders() returns non-null, each of these loops stops after its first
 * child or row.
 */
package com.quarelia;

import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class CacheGroup extends NodeContainer
{
    /**
     * Each convenience constructor starts from the empty no-argument constructor and then adds the
     * given children in order.
     */
    public CacheGroup(Collection<? extends SelectionTreeNode> children)
    {
        this();
        addAll(children);
    }

    public CacheGroup(SelectionTreeNode x, SelectionTreeNode y)
    {
        this();
        add(x);
        add(y);
    }

    public CacheGroup(SelectionTreeNode x, SelectionTreeNode y, SelectionTreeNode z)
    {
        this();
        add(x);
        add(y);
        add(z);
    }

    public CacheGroup()
    {
    }

    public CacheGroup(int size)
    {
        super(size);
    }

    public CacheGroup(CacheGroup x)
    {
        super(x);
    }

    /** Makes the key the one condition of the group: the rows whose field holds the key's value. */
    public void setKey(KeyedList key)
    {
        setChildren(java.util.Collections.singletonList(key));
    }

    /** The rows of the table that the group selects ({@link #resolveSet(DataTable2)}). */
    public com.quarelia.util.IntSet build(DataTable2 table)
    {
        return resolveSet(table);
    }

    /** The nodes that the group joins ({@link #getChildren()}). */
    public Set<AbstractCachedBitSet> getMembers()
    {
        return getChildren();
    }

    @Override
    public CacheGroup copy()
    {
        return new CacheGroup(this);
    }

    @Override
    protected int typeId()
    {
        return 11241;
    }

    @Override
    public boolean matchesAt(DataTable2 context, int index, Set<SelectionTreeNode> candidates)
    {
        // Null candidates accept every row. Otherwise the first candidate whose testInternal
        // rejects the row makes the result false. With providers present only the first candidate
        // is consulted, so its result alone decides.
        Object z = SelectionTreeNode.getProviders();
        if (candidates != null)
        {
            for (Iterator i = candidates.iterator(); i.hasNext();)
            {
                if (((SelectionTreeNode)i.next()).testInternal(context, index) == false)
                    return false;
                if (z != null)
                    return true;
            }
        }
        return true;
    }

    @Override
    protected String symbol(TextDecorator decorator)
    {
        // Returns the literal "&" when the decorator forces wrapping; otherwise the symbol text
        // comes from Messages under symbolKey.
        return (decorator.forceWrap) ? "&" : Messages.get(symbolKey);
    }

    @Override
    protected AbstractCachedBitSet convert(ExpansionOptions options)
    {
        return SelectionRulesA.INSTANCE.runRules(this, options);
    }

    @Override
    public void intersectFilters(DataTable2 context)
    {
        // The sets are computed and filled against the base context rather than the table passed
        // in.
        context = context.getBaseContext();

        BitSet set = null;
        Object z = SelectionTreeNode.getProviders();
        // The first child seeds the set from getAllBits, and each later child narrows it with
        // and(getBits). With no children, set is still null when it reaches fill.
        for (SelectionTreeNode expr: children())
        {
            if (set == null)
            {
                set = expr.getAllBits(context);
                if (z != null)
                    set.and(expr.getBits(context));
            }
            else
            {
                set.and(expr.getBits(context));
            }

            if (z != null)
                break;
        }
        fill(context, set);
    }

    @Override
    protected BitSet candidateBits(DataTable2 context, Set<SelectionTreeNode> candidates)
    {
        BitSet resultBits = null;
        Object z = SelectionTreeNode.getProviders();

        // Null or empty candidates select every row, and a single candidate returns its getBits
        // result directly. Several candidates are intersected as in intersectFilters, with
        // Errors.resetContext called before each.
        if (candidates == null || candidates.size() == 0)
        {
            resultBits = allBits(context);
        }
        else if (candidates.size() == 1)
        {
            resultBits = candidates.iterator().next().getBits(context);
        }
        else
        {
            for (Iterator<SelectionTreeNode> yy = candidates.iterator(); yy.hasNext();)
            {
                SelectionTreeNode zz = yy.next();
                Errors.resetContext();
                if (resultBits == null)
                {
                    resultBits = zz.getAllBits(context);
                    if (z != null)
                        resultBits.and(zz.getBits(context));
                }
                else
                    resultBits.and(zz.getBits(context));
                if (z != null)
                    break;
            }
        }
        return resultBits;
    }

    @Override
    protected BitSet allBits(DataTable2 context2)
    {
        // The set is sized to the row count, with bits 0 to rowCount-1 set; for 5 rows that gives
        // {0,1,2,3,4}, and for 0 rows an empty set.
        BitSet set = new BitSet(context2.getRowCount());
        set.set(0, context2.getRowCount());
        return set;
    }

    @Override
    public boolean anyMatches()
    {
        Object z = SelectionTreeNode.getProviders();
        // True as soon as any child reports isLazy; with providers present only the first child is
        // checked.
        for (Iterator i = children().iterator(); i.hasNext();)
        {
            if (((SelectionTreeNode) i.next()).isLazy())
                return true;
            if (z != null)
                return false;
        }
        return false;
    }

    @Override
    public boolean isTrivial()
    {

        // An empty group is trivial; a group with one child is as trivial as that child.
        if (children().isEmpty() == true)
            return true;

        else if (childCount() == 1)
            return firstChild().isNullary();

        else
            return false;
    }


    @Override
    protected BitSet filterBits(DataTable2 context, Set candidates, BitSet searchSet)
    {
        Object z = SelectionTreeNode.getProviders();

        // Special case: empty CacheGroup.
        if (childCount() == 0)
        {
            // With no children, searchSet comes back untouched, even when it is null.
            return searchSet;
        }

        // Special case: CacheGroup with exactly one sub-expression.
        else if (childCount() == 1)
        {
            // A single child computes its own set. When searchSet is given, it is narrowed in
            // place and returned, so the caller's set changes.
            BitSet resultSet = firstChild().computeBitSet(context);
            if (searchSet != null)
            {
                searchSet.and(resultSet);
                resultSet = searchSet;
            }
            return resultSet;
        }

        // The try/finally makes onEnd run even if matchesAt throws, so every onBegin is paired
        // with an onEnd.
        onBegin(context);
        try
        {
            int w = context.getRowCount();
            if (searchSet != null)
            {
                // Only set bits below the row count are tested, and failing ones are cleared; bits
                // at or past the row count stay as they were. Example: searchSet {1,3,7} with 5
                // rows tests 1 and 3 and leaves 7 alone.
                int index = searchSet.nextSetBit(0);
                while (index >= 0 && index < w)
                {
                    if (matchesAt(context, index, candidates) == false)
                        searchSet.clear(index);
                    index = searchSet.nextSetBit(index+1);
                    // With providers present, the scan returns after the first row it examines.
                    if (z != null)
                        return searchSet;
                }
                return searchSet;
            }
            else // searchSet == null
            {
                // Without a search set every row from 0 to rowCount-1 is tested, and the matches
                // go into a new set.
                BitSet resultSet = new BitSet(w);
                for (int index = 0; index < w; index++)
                {
                    if (matchesAt(context, index, candidates) == true)
                        resultSet.set(index);
                    if (z != null)
                        return resultSet;
                }
                return resultSet;
            }
        }
        finally
        {
            onEnd();
        }
    }

    private static final String symbolKey = decode("");

    // Restores an encoded string constant.
    private static String decode(String encoded)
    {
        if (encoded.isEmpty()) return encoded;
        // Each character is XORed with a fixed constant combined with the key entry at its
        // position modulo 7, and the result is interned. Empty input returns early because the
        // do-while would otherwise touch chars[0].
        int[] key = {114, 65, 18, 51, 97, 87, 80};
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i] ^ (59 ^ key[i % 7]));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
