package com.quarelia;

import java.util.BitSet;

public class IndexList extends AbstractBitSetNode
{
    public IndexList(DataTable2 context)
    {
        super(context);
    }

    public IndexList(DataTable2 context, boolean filter)
    {
        super(context, filter);
    }

    protected IndexList(DataTable2 context, BitSet newBits, boolean newBooleanValue, boolean filter)
    {
        super(context, newBits, newBooleanValue, filter);
    }

    /**
     * @return whether the two sets hold the same bits among the first {@code count} indexes (the rows of a table)
     */
    public static boolean sameBits(BitSet a, BitSet b, int count)
    {
        return a.get(0, count).equals(b.get(0, count));
    }

    private int[] indices; // original->filtered; size = count
    private int size; // size of filter; <= count

    @Override
    public int getSize()
    {
        return size;
    }

    @Override
    protected void updateBits()
    {
        if(indices==null || indices.length!=count) indices = new int[count];
        fillIndices();
        invalidateValues();
        refreshColumns();
    }

    private void fillIndices()
    {
        int length = bits.length();
        if(length == 0)
        {
            if(negated)
            {
                // no values -> size is 0
                size = 0;
            }
            else
            {
                // all values -> size is full count
                size = count;
                for(int i=0;i<count;i++)
                {
                    indices[i] = i;
                }
            }
            return;
        }
        // decide between walking the set/clear bits with nextSet/ClearBit() and scanning
        // every index
        boolean directTraverse = true;
        if(length > 10000)
        {
            // determine number of bits set in the sampled subset
            int skip = Math.max(1, count / 17);
            int sampledSet = 0;
            int sampledTotal = 0;
            for(int i=0;i<count;i+=skip)
            {
                if(bits.get(i)) ++sampledSet;
                ++sampledTotal;
            }
            // determine the fraction of bits set in the subset
            float subsetFraction = (float)sampledSet / (float)sampledTotal;
            // scan every index instead when most of the sampled bits are ones that get included
            directTraverse = negated ? !(subsetFraction > 0.5F) : !(subsetFraction < 0.5F);
        }

        size = 0;
        if(directTraverse)
        {
            if(negated)
            {
                for(int i=bits.nextSetBit(0); i>=0 && i<count; i=bits.nextSetBit(i+1))
                {
                    // currently selected
                    indices[size++] = i;
                }
            }
            else
            {
                for(int i=bits.nextClearBit(0); i>=0 && i<count; i=bits.nextClearBit(i+1))
                {
                    // currently selected
                    indices[size++] = i;
                }
            }
        }
        else
        {
            for(int i=0; i<count; i++)
            {
                if(bits.get(i)==negated)
                {
                    indices[size++] = i;
                }
            }
        }
    }

    @Override
    public int mapIndexOut(int filteredIndex)
    {
        if(filteredIndex>=size)
            throw new ArrayIndexOutOfBoundsException(messages60[0]+filteredIndex+ messages60[1]+size);
        return indices[filteredIndex];
    }

    @Override
    public int countBefore(int originalIndexIn)
    {
        int i = com.quarelia.util.ArrayUtils2.binarySearch(indices, originalIndexIn, 0, size);
        return (i>=0 && i<size) ? i : -1;
    }

    @Override
    protected int[] computeValues()
    {
        int[] copy = new int[size];
        System.arraycopy(indices, 0, copy, 0, size);
        return copy;
    }

    @Override
    public int mapFirst(int group)
    {
        // returns the group unchanged
        return group;
    }

    @Override
    public int mapLast(int group)
    {
        // returns the group unchanged
        return group;
    }

    @Override
    public void setLabel(String prefix)
    {
        super.setLabel(prefix);
        com.quarelia.util.ObjectDumper.dump(prefix, messages60[3], indices);
        com.quarelia.util.ObjectDumper.dump(prefix, messages60[2], Integer.valueOf(size));
    }

    private static final String messages60[];

    static
    {
        String[] strings = new String[4];
        int next = decodeStrings("", 111, strings, 0);
        decodeStrings("", 108, strings, next);
        messages60 = strings;
    }

    // Decodes xor-masked chunks: the first chunk has length 6, every later chunk is
    // preceded by a char holding its length. Returns the next free slot in out.
    private static int decodeStrings(String data, int key, String[] out, int next)
    {
        int[] mask = {20, 124, 61, 97, 106, 51, 16};
        int length = data.length();
        int chunkLength = 6;
        int pos = 0;
        if (data.length() != 0) while(true)
        {
            char[] chars = data.substring(pos, pos+chunkLength).toCharArray();
            int j = 0;
            do
            {
                chars[j] = (char)(chars[j] ^ (key ^ mask[j % 7]));
                j++;
            }
            while(j < chars.length);
            out[next++] = new String(chars).intern();
            pos += chunkLength;
            if(pos >= length) return next;
            chunkLength = data.charAt(pos);
            pos++;
        }
        return next;
    }
}
