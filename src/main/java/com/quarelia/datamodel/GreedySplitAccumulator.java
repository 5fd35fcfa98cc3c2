/*
 * Accumulates weighted vectors per slot and splits the slots into a left and a right group by
 * greedy score. The first createResult runs selectGreedy, which sets bestScore. From then on,
 * addWeighted places each updated slot on whichever side scores higher instead of deferring to the
 * base accumulator. createResult reports the split only when the slot count is in range and the
 * two side totals pass isSimilar.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Set;

public class GreedySplitAccumulator extends AbstractAccumulator<BoundedList,SplitResult>
{
    /**
     * Slots assigned to the left side of the split, together with their running total.
     */
    private final VectorGroup leftStore;
    private final VectorGroup rightStore;
    /**
     * Score of the current split; it stays null until selectGreedy runs, and once set it switches
     * addWeighted to incremental mode.
     */
    private Double bestScore;
    
    public GreedySplitAccumulator(BoundedList<?> que, BoundedIndex<?> mat, BinWeights imp)
    {   super(que, mat, imp);
        this.leftStore = new VectorGroup(mat.newEntry());
        this.rightStore = new VectorGroup(mat.newEntry());
    }
    
    @Override
    protected DoubleVector addWeighted(int source, int target, double value)
    {   String[] flags = AbstractAccumulator.getNames();
        // Before the first split is chosen, updates go straight to the base accumulator.
        if (bestScore == null) return super.addWeighted(source, target, value);
        // Looks up the slot's vector on the left, then on the right, and only then through
        // getOrCreateSlot.
        DoubleVector item = leftStore.get(source);
        if (item == null) item = rightStore.get(source);
        if (item == null) item = getOrCreateSlot(source);
        if (item == null) throw new IllegalStateException(strings[2] + source + "" + target + "" + value + "");
        // The value goes into both the slot and the overall state, so the scores below see the
        // updated totals.
        item.addAt(target, value);
        state.addAt(target, value);
        DoubleVector leftCandidate = leftStore.copyTotal();
        leftCandidate.add(item);
        DoubleVector rightCandidate = rightStore.copyTotal();
        rightCandidate.add(item);
        // Each side is scored with the updated slot added to it while the other side is left as it
        // is.
        double leftScore = options.score(state, leftCandidate, rightStore.getTotal());
        double rightScore = options.score(state, leftStore.getTotal(), rightCandidate);
        if (leftScore > rightScore)
        {	bestScore = leftScore;
            leftStore.put(source, item);
            if (flags != null) return item;
        }
        bestScore = rightScore;
        rightStore.put(source, item);
        return item;
    }
    
    @Override
    public WeightedValue2 createResult()
    {   if (slots.size() < 2 || slots.size() > encoder.maxSize) return null; // Needs at least 2 items and no more than the maximum size
        // Greedy selection runs once; later calls reuse the split that addWeighted keeps current.
        if (bestScore == null) selectGreedy();
        // Returns null when isSimilar rejects the two side totals.
        return isSimilar(leftStore.copyTotal(), rightStore.copyTotal()) ? new SplitResult(getSize(), leftStore.getKeys(), bestScore, leftStore.getTotal(), rightStore.getTotal(), encoder.getDescriptor()) : null;
    }
    
    private static final String[] strings;

    // Decodes the string table
    static
    {	String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u001a';
        int offset = -1;
        int seed = 74;
        boolean lastPart = false;
        if (data.length() > 0) while (true)
        {	offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do
            {	int mask;
                switch (pos % 7)
                {	case 0: mask = 3; break;
                    case 1: mask = 112; break;
                    case 2: mask = 80; break;
                    case 3: mask = 85; break;
                    case 4: mask = 101; break;
                    case 5: mask = 38; break;
                    default: mask = 88; break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < dataLength)
            {	segmentLength = data.charAt(offset);
                continue;
            }
            if (lastPart) break;
            data = "";
            dataLength = data.length();
            segmentLength = '\u001d';
            offset = -1;
            seed = 126;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Forward greedy selection. Starting from an empty left and a right equal to the state, each
     * round tries moving every remaining candidate to the left and takes the one that scores
     * highest. The chosen vector is added to origin and removed from candidates, and its right
     * remainder becomes the new target.
     */
    private void selectGreedy()
    {	Set<IndexedEntry<DoubleVector>> candidates = slots.getEntries();
        DoubleVector origin = source.newVector();
        String[] flags = AbstractAccumulator.getNames();
        DoubleVector target = copyState();
        DoubleVector stateCopy = copyState();
        DoubleVector rightBest = target.clone(); // Will have best item out
        // Kept across rounds, so a round counts as improved only if some move beats every earlier
        // round's best; this is what ends the loop.
        double chosenValue = -Double.MAX_VALUE;
        boolean improved;
        do
        {	improved = false;
            IndexedEntry<DoubleVector> chosen = null;
            DoubleVector leftClone = origin.clone();
            DoubleVector rightClone = target.clone();
            for (IndexedEntry<DoubleVector> candidate: candidates)
            {	DoubleVector candidateLeft = leftClone.clone();
                DoubleVector candidateRight = rightClone.clone();
                candidateLeft.add(candidate.value);
                candidateRight.subtract(candidate.value);
                double candidateScore = options.score(stateCopy, candidateLeft, candidateRight);
                if (candidateScore > chosenValue)
                {	chosenValue = candidateScore;
                    chosen = candidate;
                    rightBest = candidateRight;
                    improved = true;
                }
                if (flags == null) break;
            }
            if (chosen != null)
            {	leftStore.put(chosen.index, chosen.value);
                origin.add(chosen.value);
                candidates.remove(chosen);
                target = rightBest;
            }
        } while (improved && candidates.size() > 1);
        // Every slot not picked for the left goes to the right store.
        slots.forEachEntry(entry ->
        {   if (!leftStore.contains(entry.index))
                rightStore.add(entry);
        });
        bestScore = chosenValue;
    }
    
    @Override
    public String toString()
    {	String output = leftStore.toString() + strings[3] + rightStore.toString() + strings[1] + state.toString() + strings[0];
        if (Bean.getRegistryInstance()==null) AbstractAccumulator.setNames(new String[3]);
        return output;
    }
}
