/*
 * Holds the series items in an ItemStore and serves them by position to the base series model,
 * with a cap on how many it will resolve. Once the store holds more than maxSize items, findIndex
 * answers null and isReady turns false. computeIndices runs each key through findIndex, so a list
 * past its cap yields an array of nulls. Its views are GreedySplitAccumulator instances built with
 * the BinWeights given to the list. applyResult and onChanged do nothing here.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.stream.Collectors;

/**
 * List with limited number of elements
 */
public class BoundedList<E> extends AbstractSeriesModel<E, SplitResult, GreedySplitAccumulator> {
    /**
     * Sole backing store: size, indexOf, getItem, getDescriptor and toString all read from it.
     */
    private final ItemStore<E> items = new ItemStore<>();
    private final BinWeights options;
    public static final int DEFAULT_CAPACITY = 100;
    public final int maxSize;


    public BoundedList(int keyType, BinWeights options) {
        // The int argument becomes the id, the key type is the class-wide string built in the
        // static initializer, and the capacity is DEFAULT_CAPACITY.
        this(lookupStrings, keyType, options);
    }


    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // XOR with the key and a position-dependent mask; the first character is always processed
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 95;
                    break;
                default:
                    mask = 57;
                    break;
            }
            // The mask cycles every seven positions, so position 7 reuses the mask of position 0.
            chars[i] = (char) (chars[i] ^ (11 ^ mask));
            i++;
        } while (i < chars.length);
        lookupStrings = new String(chars).intern();
    }

    private final static String lookupStrings;

    public BoundedList(String keyType, int id, BinWeights options) {
        this(keyType, id, DEFAULT_CAPACITY, options);
    }

    public BoundedList(String keyType, int id, int maxSize, BinWeights options) {
        super(keyType, id);
        this.maxSize = maxSize;
        this.options = options;
    }

    @Override
    public void applyResult(SplitResult listener) {
    }

    @Override
    public boolean isReady() {
        // Uses <= so a list holding exactly maxSize items is still ready; with the default
        // capacity, 100 items is ready and 101 is not.
        return size() <= maxSize;
    }

    @Override
    protected GreedySplitAccumulator createView(BoundedIndex<?> table) {
        return new GreedySplitAccumulator(this, table, options);
    }

    @Override
    protected Integer[] computeIndices(List<E> keys, List<Integer> ids) {
        // The result array has one slot per key in key order; the ids list is not consulted.
        return keys.stream().map(this::findIndex).collect(Collectors.toList()).toArray(new Integer[keys.size()]);
    }

    @Override
    public Integer findIndex(E key) {
        // Same threshold as isReady: above maxSize every lookup returns null instead of an index,
        // so callers must handle a null Integer.
        if (items.count() > this.maxSize) return null;
        return super.findIndex(key);
    }

    @Override
    public int indexOf(E key) {
        return items.indexOf(key);
    }

    @Override
    public E getItem(int index) {
        return items.get(index);
    }

    @Override
    protected void onChanged() {
    }

    @Override
    public int size() {
        return items.count();
    }

    /** The items by their index: what a split's keys index. */
    public List<E> getDescriptor() {
        return items.toList();
    }

    @Override
    public String toString() {
        return items.toList() + "";
    }
}
