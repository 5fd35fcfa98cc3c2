/*
 * Adds a stamp per slot to the sample buffer, kept in lastAccess in step with elements, and lazily
 * re-sorts the elements by those stamps before any page is read. Random replacements and shuffles
 * mark the order stale through upToDate.
 */
package com.quarelia.datamodel;

import com.quarelia.util.KeyedQuickSort;
import com.quarelia.dm.IndexUtils;

/**
 * A buffer that remembers when each element in the buffer was written.
 */
public class StampedBuffer<E> extends SampleBuffer2<E> {
    protected final int[] lastAccess;
    protected boolean upToDate = true;
    private static int[] flags;

    static {
        if (getFlags() == null) {
            setFlags(new int[3]);
        }
    }

    public StampedBuffer(int capacity) {
        this(null, capacity);
    }

    public StampedBuffer(Long seed, int capacity) {
        super(seed, capacity);
        lastAccess = new int[capacity];
    }

    @Override
    protected
    void writeAtTail(E value) {
        super.writeAtTail(value);
        // Slot count-1 is stamped with its own index, so appends alone keep the stamps ascending
        // and need no sort.
        lastAccess[count-1] = count-1;
    }

    @Override
    protected
    E replaceElement(E value) {
        upToDate = false;

        int i = random.nextInt(capacity);
        E replaced = (E) elements[i];
        elements[i] = value;

        lastAccess[i] = count - 1;

        return replaced;
    }

    @Override
    public
    E getPage(int i) { sortByStamps(); return super.getPage(i); }

    @Override
    protected
    void compact() {
        // We shuffle only the valid region.
        IndexUtils.shuffle(elements, lastAccess, totalCount(), random);

        upToDate = false;
    }

    protected
    void sortByStamps() {
        if (!upToDate){
            // Sorts lastAccess and reorders elements alongside it, so each element keeps its own
            // stamp. This is skipped while upToDate holds.
            KeyedQuickSort.sort(lastAccess, elements);
            upToDate = true;
        }
    }

    public static void setFlags(int[] flags) {
        StampedBuffer.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
