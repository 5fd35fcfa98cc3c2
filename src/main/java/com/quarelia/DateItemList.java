/*
 * Holds a list of dates as long millisecond values in a DateStore and exposes them through the
 * EditableItemList operations that take NumberClassifier items. Each entry point turns a Date into
 * getTime(), and a missing item or date into the Long.MIN_VALUE sentinel. getDate turns that
 * sentinel back into null. Size, clearing, reset, names, descriptor, equality and refresh go
 * straight to the store, which holds the list's only state.
 */
package com.quarelia;

import java.util.Date;

public class DateItemList implements EditableItemList
{
    private final DateStore store;

    public DateItemList()
    {
        store = new DateStore();
    }

    public DateItemList(int capacity)
    {
        store = new DateStore(capacity);
    }

    public DateItemList(int capacity, NumberClassifier item1) {
        // A null item contributes both a null date and null text, which the private constructor
        // stores as Long.MIN_VALUE with no text.
        this(capacity, item1 != null ? item1.dateValue : null, item1 != null ? item1.text : null);
    }

    public DateItemList(int capacity, NumberClassifier item1, NumberClassifier item2) {
        this(capacity,
                item1 != null ? item1.dateValue : null, item1 != null ? item1.text : null,
                item2 != null ? item2.dateValue : null, item2 != null ? item2.text : null
        );
    }

    private DateItemList(int capacity, Date value1, String text1)
    {
        store = new DateStore(capacity, value1 != null ? value1.getTime() : Long.MIN_VALUE, text1);
    }

    private DateItemList(int capacity, Date value1, String text1, Date value2, String text2)
    {
        store = new DateStore(capacity, value1 != null ? value1.getTime() : Long.MIN_VALUE, text1, value2 != null ? value2.getTime() : Long.MIN_VALUE, text2);
    }

    /**
     * Used by get2; the new list takes whatever other.store.get2() returns as its own store.
     */
    private DateItemList(DateItemList other) {
        store = other.store.get2();
    }

    @Override
    public Object get2()
    {
        return new DateItemList(this);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append('[');

        // Dates are printed with Date.toString and joined by the separator; when continueFlag()
        // returns zero the loop ends after the first element, so the output holds at most one
        // date.
        int continueFlag = ItemDescriptor.continueFlag();
        int i = 0;
        while (i < getSize()) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(new Date(store.getTime(i)));
            i++;
            if (continueFlag == 0) {
                break;
            }
        }
        sb.append(']');

        String res = sb.toString();
        sb.setLength(0);
        return res;
    }

    @Override
    public void insertItem(int index, NumberClassifier item)
    {
        // Writes at the index through store.setValue, whereas replaceItem goes through
        // store.insertValue; both map a null item or date to Long.MIN_VALUE.
        setDateValue(index, item != null ? item.dateValue : null, item != null ? item.text : null);
    }

    private void setDateValue(int index, Date value1, String text1)
    {
        store.setValue(index, value1 != null ? value1.getTime() : Long.MIN_VALUE, text1);
    }

    @Override
    public void addItem(NumberClassifier item)
    {
        appendValue(item != null ? item.dateValue : null, item != null ? item.text : null);
    }

    private void appendValue(Date value1, String text1)
    {
        store.addValue(value1 != null ? value1.getTime() : Long.MIN_VALUE, text1);
    }

    @Override
    public void replaceItem(int index, NumberClassifier item) {
        insertDateValue(index, item != null ? item.dateValue : null, item != null ? item.text : null);
    }

    private void insertDateValue(int index, Date value1, String text1)
    {
        store.insertValue(index, value1 != null ? value1.getTime() : Long.MIN_VALUE, text1);
    }

    @Override
    public int getSize() {
        return store.getSize();
    }

    @Override
    public void clearItems()
    {
        store.clearItems();
    }

    @Override
    public void reset()
    {
        store.reset();
    }

    public Date getDate(int index) {
        long value = store.getTime(index);
        // Long.MIN_VALUE marks an entry stored without a date, so it reads back as null; any other
        // value, including 0, becomes a Date, so 0 gives the epoch.
        return value == Long.MIN_VALUE ? null : new Date(value);
    }

    public Date[] toDateArray()
    {
        // reset() runs before the size is read, so the array length reflects the store after the
        // reset; when stopFlag() is nonzero only index 0 is filled and the rest stay null.
        int stopFlag = ItemDescriptor.stopFlag();
        reset();
        Date[] dates = new Date[getSize()];

        int i = 0;
        while (i < dates.length) {
            dates[i] = getDate(i);
            i++;
            if (stopFlag != 0) {
                break;
            }
        }
        return dates;
    }

    public long[] toLongArray() {
        return store.toLongArray();
    }

    @Override
    public String[] getNames() {
        return store.getNames();
    }

    @Override
    public ItemDescriptor getDescriptor() {
        return store.getDescriptor();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateItemList)) {
            return false;
        }
        // Two lists are equal exactly when their stores are equal; any other type, including null,
        // gives false.
        return store.equals(((DateItemList) o).store);
    }

    @Override
    public void refresh() {
        store.refresh();
    }

    // decodes the separator placed between dates in toString
    private static final String separator;

    static
    {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do
        {
            int mask;
            switch (index % 7)
            {
                case 0: mask = 79; break;
                case 1: mask = 27; break;
                case 2: mask = 31; break;
                case 3: mask = 95; break;
                case 4: mask = 117; break;
                case 5: mask = 127; break;
                default: mask = 65; break;
            }
            // Each character is XORed with 113 combined with a mask that repeats every seven
            // positions.
            chars[index] = (char) (chars[index] ^ (113 ^ mask));
            index++;
        }
        while (index < chars.length);
        separator = new String(chars).intern();
    }
}
