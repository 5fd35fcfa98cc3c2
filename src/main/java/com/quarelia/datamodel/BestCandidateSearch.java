/*
 * Treats the accumulated entries, in iteration order, as cumulative split points and keeps the
 * best-scoring split whose two sides pass isSimilar.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

/** Finds the cumulative split point with the best score among the accumulated entries. */
public class BestCandidateSearch extends AbstractAccumulator<NumericSeries2,IntegerRange>
{   public BestCandidateSearch(NumericSeries2 rect, BoundedIndex<?> mat, BinWeights imp)
    {   super(rect, mat, imp);
    }
    
    public void addListener(BinHolder matrix)
    {   slots.add(matrix);
    }
    
    @Override
    public WeightedValue2 createResult()
    {   if (slots.size() < 2) return null;
        Iterator<IndexedEntry<DoubleVector>> iter = slots.getEntries().iterator();
        double bestScore = -Double.MAX_VALUE;
        int bestIndex = -1;
        DoubleVector bestLeft = null;
        DoubleVector bestRight = null;
        DoubleVector left = source.newVector();
        // Left starts empty and right holds the full state; each step moves one entry's vector
        // from right to left.
        DoubleVector right = copyState();
        do
        {	IndexedEntry<DoubleVector> item = iter.next();
            DoubleVector score = item.value;
            left.add(score);
            right.subtract(score);
            double balance = options.score(state, left, right);
            // The strict comparison keeps the earliest index among equal scores, and the
            // -Double.MAX_VALUE start lets any finite qualifying score win.
            if (isSimilar(left, right) && bestScore < balance)
            {	bestScore = balance;
                bestIndex = item.index;
                bestLeft = left.clone();
                bestRight = right.clone();
            }
        } while(iter.hasNext());
        if (bestIndex == -1) return null;
        return new IntegerRange(getSize(), bestIndex, bestScore, bestLeft, bestRight);
    }
}
