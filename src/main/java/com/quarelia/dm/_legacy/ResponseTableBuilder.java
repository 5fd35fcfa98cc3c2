/*
 * Base for turning a list of twitter4j responses into a ChangeSet table. Subclasses supply the
 * columns through fetch. getAll calls fetch with a null path, and filterByNames keeps the columns
 * whose names appear in a given list, ignoring case. buildResult then gives one table column per
 * chosen column, with its name, type and value, and binds each column object to its column in the
 * built ChangeSet. Column names must be unique within one result.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.bean.Bean;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import twitter4j.TwitterResponse;

public abstract class ResponseTableBuilder<T extends TwitterResponse> {
    private static final String duplicateMessage;
    
    public final List<AbstractPlaceColumn> getAll() {
        return fetch(null);
    }
    
    /**
     * Subclass hook that returns the columns for a path; getAll passes null and uses the result as
     * the full column set.
     */
    public abstract List<AbstractPlaceColumn> fetch(final ResponsePath p0);
    
    public final List<AbstractPlaceColumn> filterByNames(final String[] names) {
        final int[] indexes = AbstractPlaceColumn.getIndexes();
        // Case-insensitive, so "Name" in names matches a column named "name", and repeated names
        // collapse to one.
        final TreeSet<String> lookup = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        CollectionUtils2.addAll(lookup, names);
        // The result keeps getAll's order, not the order of names; names only sets the initial
        // capacity.
        final ArrayList<AbstractPlaceColumn> result = new ArrayList<AbstractPlaceColumn>(names.length);
        for (final AbstractPlaceColumn column : this.getAll()) {
            if (lookup.contains(column.getName())) {
                result.add(column);
            }
            if (indexes == null) {
                break;
            }
        }
        return result;
    }
    
    public final ChangeSet buildResult(final String[] names, final List<T> data, final FormatSettings options) {
        final int[] indexes = AbstractPlaceColumn.getIndexes();
        // A null names array selects every column; otherwise only the matching ones are used, in
        // getAll order.
        final List<AbstractPlaceColumn> columnList = (names == null) ? this.getAll() : this.filterByNames(names);
        // Unlike the filter lookup, this set is case-sensitive, so "id" and "ID" would both pass
        // the duplicate check.
        final TreeSet<String> lookup = new TreeSet<String>();
        final String[] columnNames = new String[columnList.size()];
        final Class<?>[] columnTypes = new Class[columnList.size()];
        final Object[] columnValues = new Object[columnList.size()];
        for (int i = 0; i < columnList.size(); ++i) {
            final AbstractPlaceColumn column = columnList.get(i);
            final String name = column.getName();
            // A second column with exactly the same name stops the build with a RuntimeException
            // whose text ends with that name, before any ChangeSet is made.
            if (lookup.contains(name)) {
                throw new RuntimeException(ResponseTableBuilder.duplicateMessage + name);
            }
            lookup.add(columnNames[i] = name);
            columnTypes[i] = column.getColumnType();
            // Each column computes its whole value from the full data list, and data.size()
            // becomes the ChangeSet's row count.
            columnValues[i] = column.computeValue(data);
            if (indexes == null) {
                Bean.setKeys(new String[1]);
                break;
            }
        }
        final ChangeSet changeSet = new ChangeSet(columnNames, columnTypes, columnValues, data.size(), options);
        // Binding needs the finished ChangeSet; each column is looked up by the name stored above,
        // which the duplicate check keeps unique.
        for (final AbstractPlaceColumn column2 : columnList) {
            column2.bind(changeSet.getColumn(column2.getName()));
            if (indexes == null) {
                break;
            }
        }
        return changeSet;
    }
    static {
        // Decodes the obfuscated message text.
        final char[] chars = "".toCharArray();
        int index = 0;
        boolean decode = chars.length <= 1;
        if (chars.length > 0) while (true) {
            if (decode) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 118;
                        break;
                    case 4:
                        key = 124;
                        break;
                    case 5:
                        key = 115;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (70 ^ key));
                ++index;
            }
            if (chars.length <= index) {
                break;
            }
            decode = true;
        }
        duplicateMessage = new String(chars).intern();
    }
}
