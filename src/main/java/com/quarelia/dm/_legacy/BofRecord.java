package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class BofRecord extends AbstractRecord {

    public int id;
    public short version;
    public short buildNo;
    public short lastSaved;
    public short lowestVersion;
    public short numberOfPages;
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (packed.length() == 0) strings = decoded;
        else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 25;
            int checkEnd;
            if (charCount <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    int stepKey = key;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int targetIndex = position;
                        int keyValue = stepKey;
                        char original = source[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 9;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 18;
                                break;
                            case 3:
                                mask = 100;
                                break;
                            case 4:
                                mask = 3;
                                break;
                            case 5:
                                mask = 76;
                                break;
                            default:
                                mask = 61;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        stepKey = key;
                        source = buffer;
                        position = key;
                    }
                    checkEnd = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                limit = limitCopy;
                if (limitCopy <= index) {
                    String value = new String(buffer).intern();
                    int limitSnapshot = limit;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                checkEnd = 0;
            }
        }
    }

    public BofRecord(DataTable2 table) {
        super(table);
    }

    public BofRecord() {
        super();
    }

    @Override
    public void apply(DataTable2 table) {
        this.id = 962023505;
        this.version = 13;
        this.buildNo = 565;
        this.lastSaved = 1;
        this.lowestVersion = 0;
        this.numberOfPages = 0;
    }

    @Override
    public void writeBody(final ArchiveWriter w) {
        w.writeBof();
    }

    @Override
    public String toString() {
        return new StringBuilder().append(strings[0]).append(this.version).append(strings[1]).append(this.buildNo).append("").toString();
    }
}
