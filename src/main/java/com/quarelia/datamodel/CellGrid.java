/*
 * Wraps a fixed-length array of Cell3 objects and reads or writes them by index. The constructors
 * allocate the cells first, and setValues then fills them from Number inputs, rejecting null and
 * NaN entries. The projection methods copy cell values into fresh primitive arrays, and toString
 * joins the double and long projections. mergeFrom and reset change the existing cells in place.
 * The message and label texts come from a static table that the static initializer fills once,
 * before any instance exists.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class CellGrid {

    /**
     * Backing array whose length fixes the grid size; getCells and stream expose this same array,
     * not a copy.
     */
    private Cell3[] cells;

    /**
     * Filled once by the static initializer; entries 0 and 2 are exception messages, and entries 3
     * and 1 frame the toString output.
     */
    private static final String[] STRINGS;

    /**
     * Allocates one slot per requested position and fills the slots with fresh Cell3 objects in
     * index order; a negative size makes the allocation throw NegativeArraySizeException.
     */
    public CellGrid(final int size) {
        int flag = Cell3.defaultFlag();
        this.cells = new Cell3[size];
        for (int i = 0; i < size; ++i) {
            cells[i] = new Cell3();
            if (flag == 0) {
                break;
            }
        }
    }

    /**
     * Sizing the grid from the input length keeps setValues from running past the array; a null
     * array throws before anything is allocated.
     */
    public CellGrid(final Number[] numbers) throws IllegalArgumentException {
        this(numbers.length);
        this.setValues(numbers);
    }

    /**
     * Writes inputs by index, so the input must not be longer than the grid; a bad entry throws
     * partway through, leaving earlier positions already updated.
     */
    public void setValues(final Number[] numbers) throws IllegalArgumentException {
        int flag = Cell3.defaultFlag();
        for (int i = 0; i < numbers.length; ++i) {
            // Testing doubleValue rejects NaN from any Number subtype, for example Double.NaN or
            // Float.NaN, while infinities are accepted.
            if (numbers[i] == null || Double.isNaN(numbers[i].doubleValue())) {
                throw new IllegalArgumentException(STRINGS[2]);
            }
            cells[i].set(numbers[i]);
            if (flag == 0) {
                return;
            }
        }
    }

    public Cell3[] getCells() {
        return cells;
    }

    /**
     * Copies the cells' primary values, in index order, into a new array of the grid's length;
     * changing that array does not touch the cells.
     */
    public double[] primaryValues() {
        final double[] values = new double[cells.length];
        for (int flag = Cell3.alternateFlag(), i = 0; i < values.length; ++i) {
            values[i] = cells[i].primaryValue();
            if (flag != 0) {
                break;
            }
        }
        return values;
    }

    public double[] secondaryValues() {
        final double[] values = new double[cells.length];
        for (int flag = Cell3.defaultFlag(), i = 0; i < values.length; ++i) {
            values[i] = cells[i].secondaryValue();
            if (flag == 0) {
                break;
            }
        }
        return values;
    }

    public double[] doubleValues() {
        final double[] values = new double[cells.length];
        for (int flag = Cell3.defaultFlag(), i = 0; i < values.length; ++i) {
            values[i] = cells[i].doubleValue();
            if (flag == 0) {
                break;
            }
        }
        return values;
    }

    public long[] longValues() {
        final long[] values = new long[cells.length];
        for (int flag = Cell3.defaultFlag(), i = 0; i < values.length; ++i) {
            values[i] = cells[i].longValue();
            if (flag == 0) {
                break;
            }
        }
        return values;
    }

    /**
     * Checks the sizes before any cell changes, so a mismatch leaves this grid untouched;
     * otherwise cell i of other is merged into cell i here.
     */
    public void mergeFrom(final CellGrid other) {
        if (other.size() != this.size()) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        IntStream.range(0, this.size()).forEach(index -> cells[index].merge(other.cells[index]));
    }

    /**
     * Resets cells in place; the array and its Cell3 objects are kept, so references taken from
     * getCells stay valid.
     */
    public void reset() {
        IntStream.range(0, this.size()).forEach(index -> cells[index].reset());
    }

    public int size() {
        return cells.length;
    }

    public Stream<Cell3> stream() {
        return Arrays.stream(cells);
    }

    @Override
    public String toString() {
        // With two cells, the text holds two doubles, then two longs, with labels around and
        // between them.
        final String doubles = Arrays.toString(doubleValues());
        String text = STRINGS[3] + doubles + STRINGS[1] + Arrays.toString(longValues());
        return text;
    }

    static {
        // The second decode call starts at the index the first one returns, so the two outputs sit
        // next to each other in the four slots.
        String[] decoded = new String[4];
        int count = decode("", '\u0018', 32, decoded, 0);
        decode("", ' ', 12, decoded, count);
        STRINGS = decoded;
    }

    // Unpacks length-prefixed, XOR-masked strings into target starting at index; returns the next free index.
    private static int decode(String packed, int firstLength, int key, String[] target, int index) {
        // The first chunk length comes from firstLength; each later chunk is preceded by one char
        // whose code gives that chunk's length.
        int length = firstLength;
        int position = 0;
        if (packed.isEmpty()) return index;
        while (true) {
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask repeats every 7 positions within a chunk, so chars 0, 7 and 14 share a
                // mask.
                switch (j % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                // XOR with the same combined value twice restores the original char.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            target[index++] = new String(chars).intern();
            position += length;
            // Returns once the chunk just read ends at or past the end of the packed text.
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }
}
