package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.BitSet;
import java.util.Objects;
import java.util.Random;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A random list whose elements can be flagged as removed.
 * When picking a random element, removed elements are skipped
 * and another element is chosen until an unremoved one is found.
 */
public class UniqueRandomList<E> extends RandomList<E>
{

    private final BitSet removed = new BitSet(); // bits indicate if previously removed

    /**
     * Creates an empty dynamic array.
     */
    public UniqueRandomList()
    {
        super();
    }
    /**
     * Creates an empty dynamic array with the given size.
     *
     * @param arraySize initial size of array
     */
    public UniqueRandomList(long arraySize)
    {
        super(arraySize);
    }

    /**
     * Whether this array has no active elements. Non-zero sized arrays
     * that have had all elements flagged as removed return true.
     *
     * @return true if array is empty
     */
    @Override
    public boolean isEmpty()
    {
        return this.getActiveCount() == 0;
    }

    /**
     * Clears the removed flag of the element at the given index.
     *
     * @param index index of element
     */
    public void restore(int index)
    {
        removed.clear(index);
    }
    /**
     * Flags the element at the given index as removed.
     *
     * @param index index of element
     */
    public void markRemoved(int index)
    {
        this.removed.set(index);
    }
    /**
     * Number of items not flagged as removed.
     *
     * @return number of active items
     */
    public int getActiveCount()
    {
        return this.size() - removed.cardinality();
    }
    /**
     * Returns a random element from the array. Removed
     * elements are skipped and another index is drawn until
     * an active element is found.
     *
     * @param rnd random to use for generating random number
     * @return an active element
     */
    @Override
    public E pickRandom(Random rnd)
    {
        int index;
        while (this.removed.get((index = rnd.nextInt(this.size()))));
        return super.get(index);
    }

    /**
     * Returns an element from the array. Returns null
     * if the element at the index is flagged as removed.
     *
     * @param index index of element to get
     * @return element
     */
    @Override
    public E get(int index)
    {
        if (this.removed.get(index) == true) return null;
        return super.get(index);
    }

    /**
     * Returns an element from the array. Unlike get(int),
     * the element is returned even if it is flagged as removed.
     *
     * @param index index of element to get
     * @return element
     */
    public E getRaw(int index)
    {
        return super.get(index);
    }

    @Override
    public Stream<E> uniqueStream(int maximumDomain, Random rnd)
    {
        boolean do2 = RandomList.getFlag();

        IntStream indices = (maximumDomain <= this.getActiveCount()) // check we've enough remaining entry points to sample
            ? rnd.ints(0, this.size()).distinct() // distinct random indices
            : IntStream.range(0, this.size()); // all indices in order

        if (!do2) indices = IntStream.range(0, this.size());

        Stream<E> stream = indices.mapToObj((index) -> this.get(index)).filter(Objects::nonNull).limit(maximumDomain);

        if (Bean.getRegistryInstance() == null) RandomList.setFlag(!do2);

        return stream;
    }
}
