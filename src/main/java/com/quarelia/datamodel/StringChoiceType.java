package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

public class StringChoiceType extends BinaryReader {

    public static final String VALUES[];

    static {
        // Packed strings: the first is 5 characters long, each later one is preceded by its length.
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int position = 0;
        int length = 5;
        if (packed.length() > 0) while (true) {
            decoded[count++] = decode(packed.substring(position, position + length));
            position += length;
            if (position >= packed.length())
                break;
            length = packed.charAt(position);
            position++;
        }
        VALUES = new String[]{decoded[0], decoded[1]};
    }

    public StringChoiceType(BinaryDataReader owningReader, long position, int numBytes) {
        super(owningReader, position, numBytes);
    }

    /**
     * Provides a label corresponding to an integer Java value
     * @param index One integer from 0 up to VALUES.length - 1
     * @return The label in VALUES corresponding to the index, or null if index just doesn't make sense
     */
    public String getLabel(Integer index) {
        if (index == null || index < 0 || index > VALUES.length-1)
            return null;
        else 
            return (VALUES[index]);
    }
    
    /**
     * Finds the index of a (case-insensitive) chosen name in VALUES, if possible
     * @param name The name, one of the ones in VALUES, to find the index of
     @return The index in VALUES, or null if not found
     */
   public Integer findIndex(String name) {
        for (int choice=0; choice<VALUES.length; choice++) {
            if (VALUES[choice].equalsIgnoreCase(name))
                return choice;
        }
        return null;
    }

    @Override public DataType2 openStream() {
        return DataType2.STRING;
    }

    @Override public String readValue() throws Exception {
        // Converts the stored index to its label
        return getLabel(reader.readInt());
    }

    @Override public Object fromJavaValue(Object value) {
        return findIndex((String)value);
    }

    @Override
    public Object toJavaValue(Object value) {
        return getLabel((Integer)value);
    }

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 127;
                    break;
                case 5:
                    key = 111;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (66 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
