/*
 * Splits incoming rows into groups of consecutive rows with equal key values and routes them to a
 * start and an end output by group size. The first row of each group goes to the start output at
 * once. Later rows are held until the group reaches the minimum size, then go, with every later
 * row, to the end output. A group that never reaches the minimum sends its held rows to the start
 * output when the next key arrives. Each row loses its last element before keying and forwarding.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualException;
import com.quarelia.util.IntList;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class KeyGroupingWriter extends AbstractRecordProcessor {

    private final DedupOptions settings;

    private final Output2 startSink;

    private final Output2 endSink;

    /**
     * Set in onRecordsSet; these positions also fit the trimmed row, since only its last element
     * is dropped.
     */
    private int[] keyIndexes;

    /**
     * Key of the group being collected; null before the first row.
     */
    private List currentKey = null;

    /**
     * Rows seen in the current group, set to 1 by its first row.
     */
    private int groupSize = 0;

    /**
     * Rows of the current group held back until the minimum is reached; null once they have been
     * sent to the end output.
     */
    private List<List> pendingGroups = null;

    private static final String[] strings;

    static {
        // two packed segments, each with its own seed
        String[] decoded = new String[5];
        int count = unpack("", 30, 97, decoded, 0);
        unpack("", 62, 52, decoded, count);
        strings = decoded;
    }

    /**
     * A slot missing from the map gives a null output, and rows meant for that output are dropped.
     */
    KeyGroupingWriter(DedupOptions settings, Map<String, Output2> endpoints) {
        this.settings = settings;
        this.startSink = endpoints.get(RecordSlot.getStartSlot().name);
        this.endSink = endpoints.get(RecordSlot.getEndSlot().name);
        if (Bean.getRegistryInstance() == null) {
            FlowFlags.set(new String[1]);
        }
    }

    @Override
    protected void onRecordsSet(List<FieldMeta> records) throws Exception {
        // Key positions are found in the full column list, before its last column is dropped for
        // the outputs.
        this.keyIndexes = selectKeyIndexes(records);

        List<FieldMeta> trimmedRecords = RecordIdBlock.dropLastColumnDef(records);

        try {
            if (startSink != null) {
                startSink.setRecords(trimmedRecords);
            }
        } catch (Exception ex) {
            throw throwException(ex);
        }

        try {
            if (endSink != null) {
                endSink.setRecords(trimmedRecords);
            }
        } catch (Exception ex) {
            throw throwException(ex);
        }

    }

    private int[] selectKeyIndexes(List<FieldMeta> records) throws ContextualException {
                String[] flags = FlowFlags.get();
                IntList keyIndexes = new IntList();

                // In all-fields mode every column is a key except those whose name equals one
                // fixed name.
                if (this.settings.allFields) {
                    for (int i = 0; i < records.size(); i++) {
                        FieldMeta record = records.get(i);
                        if (!strings[0].equals(record.name)) {
                            keyIndexes.add(i);
                        }
                        if (flags != null) {
                            break;
                        }
                    }
                    if (flags == null) {
                        return keyIndexes.getArray();
                    }
                }

                // The set ignores case, so a configured "ID" matches a column named "id". Each
                // name is removed once matched, so a second column with that name is not added.
                // For fields {id, zip} over columns [ID, name], zip is left over and the exception
                // below names it.
                final TreeSet<String> fieldsToFind = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                fieldsToFind.addAll(this.settings.fields);

                for (int i = 0; i < records.size(); i++) {
                        FieldMeta record = records.get(i);
                        if (fieldsToFind.contains(record.getName())) {
                                keyIndexes.add(i);
                                fieldsToFind.remove(record.getName());
                        }
                        if (flags != null) {
                            break;
                        }
                }

                if (fieldsToFind.size() > 0) {
                    String join = String.join(strings[4], fieldsToFind);
                    throw new ContextualException(strings[2] + join);
                }

                return keyIndexes.getArray();
        }

    @Override
    protected void doWrite(List data) throws Exception {
        final List trimmedData = RecordIdBlock.dropLastElement(data);
        String[] flags = FlowFlags.get();
        List key = extractKeys(trimmedData);

        try {

            if (!ValueUtils.equalObjects(currentKey, key)) {
                // The previous group never reached the minimum, so its held rows follow its first
                // row to the start output.
                if (pendingGroups != null && startSink != null) {
                    for (List r : pendingGroups) {
                        startSink.write(r);
                        if (flags != null) {
                            break;
                        }
                    }
                }

                // Example with a minimum of 3: rows A1, A2, A3, A4 send A1 to start, hold A2, then
                // on A3 send A2 and A3 to end, and A4 straight to end; had the group stopped at
                // A2, B1 would first send A2 to start.
                groupSize = 1;
                currentKey = key;
                pendingGroups = new ArrayList<List>();

                if (startSink == null) {
                    return;
                }
                startSink.write(trimmedData);
                // with flags set, processing continues with the same-key handling below
                if (flags == null) {
                    return;
                }
            }

            groupSize++;

            // With a minimum of 2 or less this check fails at the second row, which then goes to
            // the end output at once.
            if (pendingGroups != null && groupSize < settings.minimumGroupSize) {
                pendingGroups.add(trimmedData);
                if (flags == null) {
                    return;
                }
            }

            if (pendingGroups != null) {
                if (endSink != null) {
                    for (List r : pendingGroups) {
                        endSink.write(r);
                        if (flags != null) {
                            break;
                        }
                    }
                }
                // Null marks that the group has reached the minimum, so its later rows skip the
                // holding step.
                pendingGroups = null;
            }

            if (endSink != null) {
                endSink.write(trimmedData);
            }

        } catch (Exception ex) {
            throw throwException(ex);
        }

    }

    private List extractKeys(List data) {
        List key = new ArrayList(keyIndexes.length);

        boolean allNull = true;
        String[] flags = FlowFlags.get();

        for (int index : keyIndexes) {
            Object value = data.get(index);
            if (value != null) {
                allNull = false;
            }

            // Without case sensitivity, strings are upper-cased in the default locale, so "abc"
            // and "ABC" give equal keys.
            if (false == this.settings.caseSensitive && value instanceof String) {
                String stringValue = (String) value;
                value = stringValue.toUpperCase(Locales.defaultLocale());
            }

            key.add(value);
            if (flags != null) {
                break;
            }
        }

        // Shows a notice for each row whose key values are all null, which includes a row with no
        // key columns.
        if (this.settings.warnIfEmptyValues) {
            if (allNull) {
                MessageDialogs.showNotice(strings[1], strings[3]);
            }
        }

        return key;
    }

    @Override
    public void doClose() throws Exception {
    }

    @Override
    public void release() {
    }

    /**
     * Returns the exception unchanged, so callers rethrow the original.
     */
    private static Exception throwException(Exception ex) {
        return ex;
    }

    /** Decodes length-prefixed, XOR-masked strings packed into one literal. */
    private static int unpack(String packed, int length, int seed, String[] out, int count) {
        int start = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(start, start + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            start += length;
            if (start >= packed.length()) {
                return count;
            }
            length = packed.charAt(start);
            start++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 63;
            case 1:
                return 102;
            case 2:
                return 30;
            case 3:
                return 87;
            case 4:
                return 113;
            case 5:
                return 23;
            default:
                return 123;
        }
    }

}
