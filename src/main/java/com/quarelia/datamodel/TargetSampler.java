/*
 * Samples input columns against a target column. The target is removed from the input list, and
 * target values are kept in a BoundedIndex built from the target's column index. The inputs and
 * that index are handed to a SampleBuilder, which does the encoding, summarizing and sampling.
 * Most methods pass straight through to the store or the sampler; the class itself only keeps a
 * count that grows with each batch given to sampleBatch.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueStoreException;

import java.util.List;
import java.util.Random;

/**
 * Samples a list of input columns against a target column, keeping the target values
 * in a {@link ValueStore}.
 */
public class TargetSampler<T> {

    private static final String tooFewInputsMessage;

    static {
        // The message is built once by XORing each character with key ^ mask, with the mask
        // cycling over seven values by position; the guard skips the loop when there are no
        // characters.
        char[] field = "".toCharArray();
        int key = 82;
        int i = 0;
        if (field.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 72;
                    break;
            }
            field[i] = (char) (field[i] ^ (key ^ mask));
            i++;
        } while (i < field.length);
        tooFewInputsMessage = new String(field).intern();
    }

    /**
     * Grows by the outer list size of each batch and is never reset; being an int, it can overflow
     * after very many additions.
     */
    private int addedCount = 0;
    private final BoundedIndex<T> store;
    public final SampleBuilder sampler;
    public final FormattedColumn target;

    public TargetSampler(List<FormattedColumn> pInputs, FormattedColumn pTarget, FormatSettings pStats) {
        // Defaults are a minimum value count of 100 and an initial domain size of 10, with both
        // include flags set to true.
        this(pInputs, pTarget, 100, 10, true, true, pStats);
    }

    public TargetSampler(List<FormattedColumn> pInputs, FormattedColumn pTarget, boolean pIncludeTotalAsOrd, FormatSettings pStats) {
        // Uses the same defaults, but the caller chooses pIncludeTotalAsOrd.
        this(pInputs, pTarget, 100, 10, pIncludeTotalAsOrd, true, pStats);
    }

    public TargetSampler(List<FormattedColumn> pInputs0, FormattedColumn pTarget, int pMinValueCount, int pInitialDomainSize, boolean pIncludeTotalAsOrd, boolean pIncludeRandomAsNom, FormatSettings pStats) {
        // This changes the caller's list and removes only the first element equal to the target.
        // For example, [a, target] becomes [a] and passes, while [target] becomes [] and throws
        // IllegalArgumentException.
        pInputs0.remove(pTarget);
        if (pInputs0.size() < 1) {
            throw new IllegalArgumentException(tooFewInputsMessage);// must be at least one input besides the target.
        }
        // The store is created first because the SampleBuilder gets it as an argument.
        this.store = new BoundedIndex<>(pTarget.columnIndex, pInitialDomainSize);
        this.sampler = new SampleBuilder(pInputs0, store, pMinValueCount, pIncludeTotalAsOrd, pIncludeRandomAsNom, pStats);
        this.target = pTarget;
    }

    public int getAddedCount() {
        return addedCount;
    }

    public List<T> getItems() {
        return store.getAll();
    }

    public T getItem(int pIndex) {
        // Typed lookup; getItemAt does the same store.get but returns Object.
        return store.get(pIndex);
    }

    public int size() {
        return store.size();
    }

    public List<List> getGroups() {
        return sampler.summarize();
    }

    public void setListener(TopTwoTracker<WeightedValue2> pListener) {
        sampler.registerResults(pListener);
    }

    public ItemGroup sampleFromSpec(DataTable rowSet) throws Exception {
        return sampleBatch(rowSet.getColumnData());
    }

    public ItemGroup sampleBatch(List<? extends List> inputValues) throws ValueStoreException {
        // The count grows before putAndEncode runs, so a batch that throws ValueStoreException is
        // still counted.
        addedCount += inputValues.size();
        return sampler.putAndEncode(inputValues);
    }

    public DataPoint drawAll(List pInputValues) {
        // Encodes through the sampler without changing addedCount.
        return sampler.encode(pInputValues);
    }

    public Object getItemAt(int pIndex) {
        return store.get(pIndex);
    }

    public int indexOf(T pItem) throws ValueStoreException {
        // The returned index comes from store.addItem rather than a read-only lookup, and
        // ValueStoreException propagates.
        return store.addItem(pItem);
    }

    public IndexEntry getStatistics() {
        return store.newFlaggedEntry();
    }

    public Distribution snapshot() {
        // The Distribution gets the store size at the time of the call; items added later are not
        // reflected in it.
        return new Distribution(store.size());
    }

    public Pipeline sample(Random rng) {
        // The sampler draws from this store using the caller's Random, so the caller controls the
        // random sequence.
        return sampler.sample(store, rng);
    }

    public BinWeights getSamplerState() {
        return sampler.config;
    }

}
