/*
 * Base for reading a run of count typed values that starts at a byte offset, through a
 * ConverterSettings object that is moved before each read. Subclasses supply readValue, which
 * reads at the current position, and the pair toJavaValue/fromJavaValue that converts between the
 * stored R_TYPE and the JAVA_TYPE callers get. readValueAt and readValues first call seekTo, which
 * hands offset, element index and element size to settings, then read; element size defaults to 4
 * and subclasses may override it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.List;

public abstract class NumberConverter<R_TYPE, JAVA_TYPE> {
    private static String sharedPrefix;
    private final static String header;

    static {
        if (getSharedPrefix() == null)
            setSharedPrefix("");
        char p;
        char[] pads = "".toCharArray();
        char[] chars = new char[pads.length];
        int k = -1;
        // Runs only when pads is non-empty; each char is XORed with a key taken from its index
        // modulo 7.
        if (pads.length > 0) do {
            p = 43;
            k++;
            if (k >= pads.length)
                break;
            switch (k % 7) {
                case 0:
                    p ^= 0x1e;
                    break;
                case 1:
                    p ^= 0x8;
                    break;
                case 2:
                    p ^= 0x1f;
                    break;
                case 3:
                    p ^= 0x53;
                    break;
                case 4:
                    p ^= 0x7b;
                    break;
                case 5:
                    p ^= 0x4f;
                    break;
                default:
                    p ^= 0x1a;
                    break;
            }
            chars[k] = (char) (pads[k] ^ p);
        } while (true);
        header = new String(chars).intern();
    }

    protected ConverterSettings settings;

    private long offset;

    private int count;

    public NumberConverter(ConverterSettings settings, long offset, int count) {
        this.settings = settings;
        this.offset = offset;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        // Offset and count separated by a tab, after the header: offset 128 and count 10 give
        // header + "128\t10".
        return header + offset + "\t" + count;
    }

    public abstract DataType2 openStream();

    public int getElementSize() {
        return 4;
    }

    /**
     * The product elementCount * getElementSize() is computed in int before it is widened to long,
     * so it overflows past Integer.MAX_VALUE. With offset 100, element size 4 and elementCount 10,
     * settings gets 140.
     */
    protected void skipElements(int elementCount) throws Exception {
        settings.setLong(getOffset() + elementCount * getElementSize());
    }

    public abstract JAVA_TYPE readValue() throws Exception;

    public JAVA_TYPE readValueAt(int position) throws Exception {
        seekTo(position);
        return readValue();
    }

    public List<JAVA_TYPE> readValues(int position, int count) throws Exception {
        seekTo(position);
        String s = NumberConverter.getSharedPrefix();
        ArrayList<JAVA_TYPE> arrayList = new ArrayList<JAVA_TYPE>();
        while (count > 0) {
            arrayList.add(readValue());
            count--;
            if (s == null) {
                break;
            }
        }
        return arrayList;
    }

    public abstract JAVA_TYPE toJavaValue(R_TYPE rType);

    public abstract R_TYPE fromJavaValue(JAVA_TYPE javaValue);

    /**
     * Positions are element indexes, not bytes; settings receives the base offset, the index and
     * the element size and does the combining.
     */
    protected void seekTo(int position) throws Exception {
        settings.setLongAndInts(getOffset(), position, getElementSize());
    }

    public static void setSharedPrefix(String sharedPrefix) {
        NumberConverter.sharedPrefix = sharedPrefix;
    }

    public static String getSharedPrefix() {
        return NumberConverter.sharedPrefix;
    }
}
