package com.quarelia.dm;

import com.quarelia.datamodel.FirstNonNullSelector;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DefinitionException;
import com.quarelia.util.Messages;
import com.quarelia.util.Logger2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.ProcessingPolicy;
import com.quarelia.datamodel.MultiFieldChoice;
import com.quarelia.datamodel.DataTable;

public class LinkResolver extends AbstractReader<FormatFieldNamesOptions> {

    private static final int DEFAULT_INDEX
            = 0;

    private static final String[] strings;

    private ColumnPlan plan
            = null;

    private ColumnStats stats
            = null;

    public LinkResolver(ExecutionContext2<FormatFieldNamesOptions> holder) {
        super(holder);
    }

    @Override
    protected ImportResult read(String name, Position2 context, TaskNode task) throws Exception {
        DataTable input
                = sourceContext.fields.readChunk(DEFAULT_INDEX, context);
        if (input == null) {
            return null;
        }
        if (plan == null) {
            plan = buildPlan(input, context);
            stats = plan.stats;
        }
        final List<List<Object>> outputRows
                = new ArrayList();
        for (int row = 0; row < input.getColumnCount(); row++) {
            final List inputRow
                    = input.getColumnValues(row);
            final List<Object> outputRow
                    = new ArrayList(plan.selectors.size());
            for (final FirstNonNullSelector selector : plan.selectors) {
                outputRow.add(selector.selectFirstNonNull(inputRow));
            }
            outputRows.add(outputRow);
        }
        final DataTable output
                = new DataTable(plan.fields, outputRows, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
        return new ImportResult(output, null, stats);
    }

    @Override
    public DisplayValue merge(DisplayValue first, DisplayValue second) {
        return (first != null) ? first : second;
    }

    @Override
    protected void release() {
    }

    private ColumnPlan buildPlan(DataTable rowSet, Position2 context) throws DefinitionException {
        final FormatFieldNamesOptions options
                = sourceContext.getOptions2();
        final List<FieldMeta> columns
                = rowSet.getColumns();
        final Map<String, Integer> indexByName
                = new HashMap();
        for (int i = 0; i < columns.size(); i++) {
            final String columnName
                    = columns.get(i).name;
            if (columnName != null) {
                indexByName.putIfAbsent(columnName.toLowerCase(Locale.ROOT), i);
            }
        }
        final MultiFieldChoice fieldsToFormat
                = options.fieldsToFormat;
        final FormatSettings clock
                = sourceContext.getClock();
        final List<String> selectedNames
                = (fieldsToFormat == null) ? Collections.emptyList() : fieldsToFormat.resolveFields(rowSet.getRows(), true, clock);
        final Set<Integer> selected
                = new HashSet();
        if (selectedNames != null) {
            for (final String selectedName : selectedNames) {
                if (TextUtil.isBlank(selectedName)) {
                    continue;
                }
                final Integer index
                        = indexByName.get(selectedName.toLowerCase(Locale.ROOT));
                if (index == null) {
                    throw new DefinitionException(Messages.format(strings[10], new Object[]{selectedName}));
                }
                selected.add(index);
            }
        }
        final ColumnStats columnStats
                = new ColumnStats();
        columnStats.selectedCount = selected.size();
        columnStats.duplicateHandling = options.duplicateHandling;
        columnStats.noneSelected = selected.isEmpty();
        if (selected.isEmpty() && context.isZero()) {
            Logger2.showNoticeDefault(strings[8], strings[2]);
        }
        final List<String> newNames
                = new ArrayList(columns.size());
        for (int j = 0; j < columns.size(); j++) {
            final String columnName
                    = columns.get(j).name;
            if (selected.contains(j)) {
                newNames.add(formatHeader(columnName, options.style, options.requireLeadingLetter));
            } else {
                newNames.add((columnName == null) ? "" : columnName);
            }
        }
        return planColumns(columns, newNames, selected, options, columnStats, context);
    }

    private ColumnPlan planColumns(final List<FieldMeta> columns, final List<String> newNames, final Set<Integer> selected, final FormatFieldNamesOptions options, final ColumnStats columnStats, final Position2 context) throws DefinitionException {
        final List<FirstNonNullSelector> selectors
                = new ArrayList();
        final List<FieldMeta> fields
                = new ArrayList();
        if (options.duplicateHandling == DuplicateHandling.FAIL) {
            final List<String> duplicates
                    = this.findDuplicates(newNames);
            if (!duplicates.isEmpty()) {
                throw new DefinitionException(Messages.format(strings[3], new Object[]{String.join(strings[5], duplicates)}));
            }
        }
        if (options.duplicateHandling == DuplicateHandling.COALESCE) {
            // Columns whose names collide are merged into one output column.
            for (final Map.Entry<String, List<Integer>> group : this.groupByNormalisedName(newNames).entrySet()) {
                final List<Integer> indices
                        = group.getValue();
                if (indices.size() > 1) {
                    this.checkStringType(indices, columns, group.getKey());
                    ++columnStats.coalesced;
                }
                final int firstIndex
                        = indices.get(0);
                final String newName
                        = newNames.get(firstIndex);
                final FieldMeta column
                        = columns.get(firstIndex);
                final boolean annotate
                        = options.annotateOutputDescription && indices.size() == 1;
                fields.add(this.renameColumn(column, newName, annotate));
                selectors.add(new FirstNonNullSelector(indices, indices.size() > 1));
            }
            columnStats.changedNames = this.countChangedNames(columns, newNames, selected);
            return new ColumnPlan(fields, selectors, columnStats);
        }
        final Set<String> usedKeys = new HashSet<String>();
        for (int t = 0; t < columns.size(); ++t) {
            if (!selected.contains(t)) {
                usedKeys.add(this.normaliseKey(newNames.get(t)));
            }
        }
        final List<String> uniqueNames = new ArrayList<String>(newNames.size());
        for (int u = 0; u < columns.size(); ++u) {
            String s = newNames.get(u);
            if (selected.contains(u)) {
                final String uniqueName = this.uniqueName(s, options.style, usedKeys);
                if (!uniqueName.equals(s)) {
                    ++columnStats.renamed;
                }
                s = uniqueName;
            }
            usedKeys.add(this.normaliseKey(s));
            uniqueNames.add(s);
        }
        if (columnStats.renamed > 0 && options.duplicateHandling == DuplicateHandling.ADD_NUMBER_WARN && context.isZero()) {
            Logger2.showNoticeDefault(strings[7], strings[20]);
        }
        for (int i = 0; i < columns.size(); ++i) {
            fields.add(this.renameColumn(columns.get(i), uniqueNames.get(i), options.annotateOutputDescription));
            selectors.add(new FirstNonNullSelector(Collections.singletonList(i), false));
        }
        columnStats.changedNames = this.countChangedNames(columns, uniqueNames, selected);
        return new ColumnPlan(fields, selectors, columnStats);
    }

    private FieldMeta renameColumn(final FieldMeta column, final String newName, final boolean annotate) {
        if (!annotate && column.name != null && column.name.equals(newName)) {
            return column;
        }
        String description = null;
        if (annotate && column.name != null && !column.name.equals(newName)) {
            description = strings[9] + column.name;
        }
        final FieldMeta fieldMeta = new FieldMeta(newName, column.dataType, ExtendedMetaUtils.ofDescription(description));
        fieldMeta.formatOptions = column.formatOptions;
        return fieldMeta;
    }

    private List<String> findDuplicates(final List<String> list) {
        final List<String> duplicates = new ArrayList<String>();
        final Set<String> set = new HashSet<String>();
        for (final String s : list) {
            if (!set.add(this.normaliseKey(s)) && !duplicates.contains(s)) {
                duplicates.add(s);
            }
        }
        return duplicates;
    }

    private Map<String, List<Integer>> groupByNormalisedName(final List<String> list) {
        final Map<String, List<Integer>> map = new LinkedHashMap<String, List<Integer>>();
        for (int i = 0; i < list.size(); ++i) {
            map.computeIfAbsent(this.normaliseKey(list.get(i)), s -> new ArrayList<>()).add(Integer.valueOf(i));
        }
        return map;
    }

    private void checkStringType(final List<Integer> list, final List<FieldMeta> columns, final String s) throws DefinitionException {
        for (final int intValue : list) {
            if (columns.get(intValue).dataType != DataType2.STRING) {
                throw new DefinitionException(Messages.format(strings[18], new Object[]{s}));
            }
        }
    }

    private int countChangedNames(final List<FieldMeta> list, final List<String> names, final Set<Integer> set) {
        int n = 0;
        for (int i = 0; i < names.size(); ++i) {
            if (!set.contains(i)) {
                continue;
            }
            final String s = list.get(i).name;
            final String newName = names.get(i);
            if (s == null || !s.equals(newName)) {
                ++n;
            }
        }
        return n;
    }

    private String formatHeader(final String header, final CaseStyle2 style, final boolean requireLeadingLetter) {
        String text = (header == null) ? "" : header;
        text = this.trimCollapseSpaces(text);
        if (style == CaseStyle2.TITLE_CASE || style == CaseStyle2.SENTENCE_CASE) {
            text = this.trimCollapseSpaces(text.replaceAll(strings[1], " "));
            if (requireLeadingLetter && !this.startsWithLetter(text)) {
                text = this.trimCollapseSpaces(strings[0] + text);
            }
            if (text.isEmpty()) {
                text = strings[16];
            }
            if (style == CaseStyle2.TITLE_CASE) {
                return this.toTitleCase(text);
            }
            return this.toSentenceCase(text);
        } else {
            final List<String> splitWords = this.splitWords(text);
            if (requireLeadingLetter && !splitWords.isEmpty() && !this.startsWithLetter(splitWords.get(0))) {
                splitWords.add(0, strings[16]);
            }
            if (splitWords.isEmpty()) {
                splitWords.add(strings[16]);
            }
            switch (style) {
                case LOWER_CASE_SPACED: {
                    return this.joinWords(splitWords, " ", true, false);
                }
                case LOWERCASE_UNSPACED: {
                    return this.joinWords(splitWords, "", true, false);
                }
                case SNAKE_CASE: {
                    return this.joinWords(splitWords, "", true, false);
                }
                case KEBAB_CASE: {
                    return this.joinWords(splitWords, "", true, false);
                }
                case DOT_CASE: {
                    return this.joinWords(splitWords, "", true, false);
                }
                case PATH_CASE: {
                    return this.joinWords(splitWords, "", true, false);
                }
                case CAMEL_CASE: {
                    return this.joinCamelCase(splitWords, false);
                }
                case PASCAL_CASE: {
                    return this.joinCamelCase(splitWords, true);
                }
                case UPPER_CASE_SPACED: {
                    return this.joinWords(splitWords, " ", false, true);
                }
                case UPPERCASE_UNSPACED: {
                    return this.joinWords(splitWords, "", false, true);
                }
                case UPPER_SNAKE_CASE: {
                    return this.joinWords(splitWords, "", false, true);
                }
                default: {
                    return this.joinWords(splitWords, " ", true, false);
                }
            }
        }
    }

    private String trimCollapseSpaces(final String s) {
        if (s == null) {
            return "";
        }
        return s.trim().replaceAll(strings[4], " ");
    }

    private List<String> splitWords(final String s) {
        if (TextUtil.isBlank(s)) {
            return new ArrayList<String>();
        }
        String trimCollapseSpaces = s.replaceAll(strings[12], " ");
        trimCollapseSpaces = this.replaceSymbols(trimCollapseSpaces);
        trimCollapseSpaces = this.trimCollapseSpaces(trimCollapseSpaces);
        if (trimCollapseSpaces.isEmpty()) {
            return new ArrayList<String>();
        }
        final String[] split = trimCollapseSpaces.split(" ");
        final List<String> list = new ArrayList<String>();
        for (final String word : split) {
            if (!word.isEmpty()) {
                list.add(word);
            }
        }
        return list;
    }

    private String replaceSymbols(String s) {
        final String[] array
                = strings;
        s = s.replaceAll(array[19], array[6]);
        s = s.replaceAll(array[14], array[17]);
        s = s.replaceAll(array[15], array[17]);
        s = s.replaceAll(array[11], array[17]);
        return s;
    }

    private boolean startsWithLetter(final String s) {
        return s != null && !s.isEmpty() && Character.isLetter(s.charAt(0));
    }

    private String toTitleCase(final String s) {
        final String[] split = s.split(" ");
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < split.length) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(this.capitalise(split[i]));
            ++i;
        }
        return sb.toString();
    }

    private String toSentenceCase(final String s) {
        final String lowerCase = s.toLowerCase(Locale.ROOT);
        int i = 0;
        while (i < lowerCase.length()) {
            if (Character.isLetter(lowerCase.charAt(i))) {
                return lowerCase.substring(0, i) + Character.toUpperCase(lowerCase.charAt(i)) + lowerCase.substring(i + 1);
            }
            ++i;
        }
        return lowerCase;
    }

    private String capitalise(final String s) {
        if (s.isEmpty()) {
            return s;
        }
        if (s.length() == 1) {
            return s.toUpperCase(Locale.ROOT);
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase(Locale.ROOT);
    }

    private String joinCamelCase(final List<String> list, final boolean capitaliseFirst) {
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < list.size()) {
            final String lowerCase = list.get(i).toLowerCase(Locale.ROOT);
            if (i == 0 && !capitaliseFirst) {
                sb.append(lowerCase);
            } else {
                sb.append(this.capitalise(lowerCase));
            }
            ++i;
        }
        return sb.toString();
    }

    private String joinWords(final List<String> list, final String separator, final boolean lowerCase, final boolean upperCase) {
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < list.size()) {
            if (i > 0) {
                sb.append(separator);
            }
            String word = list.get(i);
            if (lowerCase) {
                word = word.toLowerCase(Locale.ROOT);
            } else if (upperCase) {
                word = word.toUpperCase(Locale.ROOT);
            }
            sb.append(word);
            ++i;
        }
        return sb.toString();
    }

    private String normaliseKey(final String s) {
        return ((s == null) ? "" : s).toLowerCase(Locale.ROOT);
    }

    private String uniqueName(final String s, final CaseStyle2 caseStyle, final Set<String> set) {
        String base = (s == null) ? "" : s;
        if (base.isEmpty()) {
            base = strings[13];
        }
        if (!set.contains(this.normaliseKey(base))) {
            return base;
        }
        int n = 2;
        while (true) {
            final String appendSuffix = this.appendSuffix(base, caseStyle, n);
            if (!set.contains(this.normaliseKey(appendSuffix))) {
                return appendSuffix;
            }
            ++n;
        }
    }

    private String appendSuffix(final String s, final CaseStyle2 caseStyle, final int n) {
        switch (caseStyle) {
            case SNAKE_CASE:
            case KEBAB_CASE: {
                return s + "" + n;
            }
            case LOWERCASE_UNSPACED:
            case CAMEL_CASE:
            case PASCAL_CASE:
            case UPPERCASE_UNSPACED: {
                return s + n;
            }
            case DOT_CASE: {
                return s + "" + n;
            }
            case PATH_CASE: {
                return s + "" + n;
            }
            case UPPER_SNAKE_CASE: {
                return s + "" + n;
            }
            default: {
                return s + " " + n;
            }
        }
    }

    /**
     * Decodes the length-prefixed chunks of a packed string, XOR-ing each character with a
     * position-dependent mask, and stores them in {@code target} starting at {@code count}.
     * Returns the number of entries filled so far.
     */
    private static int decodeStrings(final String packed, final char firstLength, final int key, final String[] target, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    static {
        final String[] decoded = new String[21];
        final int count = decodeStrings("", '\u0006', 82, decoded, 0);
        decodeStrings("", '\u0014', 26, decoded, count);
        strings = decoded;
    }
}
