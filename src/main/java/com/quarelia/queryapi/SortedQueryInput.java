/*
 * Binds a query node to a list of sorts and a set of fields that must be among the sorted fields.
 * The constructor stores a copyNode result and a list copy of the sorts, and checks the required
 * fields against the sorts' input fields. buildSortedInput returns the input wrapped in a
 * SortQuery, or a plain copy when sorting is skipped or there are no sorts. get returns the stored
 * node itself.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

class SortedQueryInput implements QueryNodeSupplier {

    final QueryNode input;
    final FieldList requiredFields;
    final ArrayList<TableSort> sorts;
    final boolean skipSort;
    final QueryScope context;

    SortedQueryInput(QueryScope context, QueryNode input, List<TableSort> sorts, FieldList requiredFields, boolean skipSort) {
        this.context = context;
        // Keeps the node returned by copyNode rather than the caller's reference.
        this.input = input.copyNode();
        this.requiredFields = Objects.requireNonNull(requiredFields);
        // Copies the caller's list into a new ArrayList, so later changes to that list do not
        // change the sorts. A null list throws NullPointerException.
        this.sorts = new ArrayList<>(Objects.requireNonNull(sorts));
        this.skipSort = skipSort;

        // the required fields must all be among the sorted input fields
        if (requiredFields.isLimited()) {
            if (!inputFieldNames().containsAll(requiredFields.getNames())) {
                // Before throwing, writes three diagnostics to standard error: the required names,
                // the sort field names, and the JSON of the original input argument.
                System.err.println(messages[2]+ requiredFields.getNames());
                System.err.println(messages[1]+ inputFieldNames());
                System.err.println(com.quarelia.bean.restapi.JsonBinder.plainCopy.toJson(input));
                throw new IllegalStateException(messages[0]);
            }
        }
    }

    final QueryNode buildSortedInput() {
        // With skipSort or no sorts, a fresh copy of the input is returned. Otherwise the
        // SortQuery is given the stored input and this instance's sorts list, then copied.
        if (skipSort || sorts.isEmpty()) {
            return input.copyNode();
        }
        SortQuery sortQuery = new SortQuery();
        sortQuery.input = input;
        sortQuery.sorts = sorts;
        return sortQuery.copyNode();
    }

    /**
     * Returns the index of the first sort whose input field equals fieldName ignoring case, or -1
     * if none does. When QueryFlags.isSet() is false, only the first sort is compared.
     */
    final int indexOfInputField(String fieldName) {
        boolean flag = QueryFlags.isSet();
        for (int i = 0; i < sorts.size(); i++) {
            if (sorts.get(i).inputField.equalsIgnoreCase(fieldName)) {
                return i;
            }
            if (!flag) {
                break;
            }
        }
        return -1;
    }

    private static final String[] messages;

    // decodes the string table: chunks of the data, each XOR-ed with a rotating key
    static {
        String[] strings = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = 'A';
        int pos = -1;
        // Guards the same way as the other tables, since an empty data string would make substring
        // throw. The constructor's error output reads the three entries.
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 3;
                        break;
                    case 4:
                        key = 126;
                        break;
                    case 5:
                        key = 89;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (61 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        messages = strings;
    }

    /**
     * Returns names in sort order and keeps duplicates.
     */
    private List<String> inputFieldNames() {
        return sorts.stream().map(s -> s.inputField).collect(Collectors.toList());
    }

    /**
     * Unlike buildSortedInput, this hands out the stored node itself without copying it again.
     */
    @Override
    public QueryNode get() {
        return input;
    }

}
