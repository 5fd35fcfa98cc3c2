/*
 * Maps the columns of each incoming table chunk onto a configured schema of output fields. On the
 * first read, the source columns are matched against each field definition, and the result is
 * cached for every later chunk. Matching goes by case-insensitive exact name, then by aliases,
 * then optionally by fuzzy edit-distance similarity. Each schema field yields an output column and
 * a transform, and unmatched source columns are passed through, dropped or rejected according to
 * the settings. Missing and unexpected fields are collected into a report that travels with every
 * result, and can raise errors or one-time notices.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.DefineSchemaFieldOptions;
import com.quarelia.FieldMeta;
import com.quarelia.DataFormatOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldMapper extends AbstractReader<ImportSettings> {
    private static final int DEFAULT_FLAG = 0;
    /**
     * Null until the first successful read builds it. From then on it is reused as is, so later
     * chunks are transformed using column indexes resolved against the first chunk's columns.
     */
    private ExportData cachedMapping = null;

    /**
     * Holds the report part of cachedMapping, and is set in the same step so each result carries
     * the same report object.
     */
    private ExportSettings2 cachedMetadata = null;
	private static String contextId;
    private static final String[] lookupStrings;

    static {
        setContextId(null);
        String[] decoded = new String[15];
        int count = unpackStrings("", (char) 28, 33, decoded, 0);
        unpackStrings("", (char) 2, 5, decoded, count);
        lookupStrings = decoded;
    }

    // Each packed segment is preceded by its length character, except the first, whose length is passed in.
    private static int unpackStrings(String packed, char firstLength, int key, String[] out, int count) {
        int pos = 0;
        int segmentLength = firstLength;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ (key ^ mask(k % 7)));
            }
            out[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= packed.length()) {
                return count;
            }
            segmentLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Gives a value for each position 0 to 6, and the caller's k % 7 never leaves that range.
     * Position 6 falls to the default branch.
     */
    private static int mask(int position) {
        switch (position) {
            case 0:
                return 93;
            case 1:
                return 92;
            case 2:
                return 125;
            case 3:
                return 119;
            case 4:
                return 87;
            case 5:
                return 24;
            default:
                return 39;
        }
    }

    @Override
    public DisplayValue merge(DisplayValue previous, DisplayValue candidate) {
        return previous != null ? previous : candidate;
    }

    @Override
    protected void release() {}

    @Override
    protected ImportResult read(String resolvedFileName, Position2 position, TaskNode taskNode) throws Exception {
    	String callerId = getContextId();
        // A null chunk ends the call with null, before any mapping is built or reused.
        DataTable rawTable = context.fields.readChunk(0, position);
        if (rawTable == null) return null;

        if (cachedMapping == null) {
            cachedMapping = buildMappingFor(rawTable, position);
            cachedMetadata = cachedMapping.settings;
        }

        FormatSettings clock = context.getClock();
        // Formatters are rebuilt per call from the context clock, and the same instance is handed
        // to every transform in this chunk.
        NumberFormatters formatters = new NumberFormatters(clock);
        List<List<DisplayValue>> mappedRows = new ArrayList<>();

        int idx = 0;
        // For each index below the chunk's column count, the values list at that index is fed
        // through every transform in mapping order. This gives one output list per index, whose
        // entries line up with the output columns.
        while (idx < rawTable.getColumnCount()) {
            List<DisplayValue> rawValues = rawTable.getColumnValues(idx);
            List<DisplayValue> transformedValues = new ArrayList<>(cachedMapping.issues.size());

            for (ExportIssue issue : cachedMapping.issues) {
                transformedValues.add(issue.transform(rawValues, rawTable.getColumns(), clock, formatters));
                if (callerId != null) break;
            }
            mappedRows.add(transformedValues);
            idx++;
            if (callerId != null) break;
        }

        // The output column metadata comes from the cached mapping, not from this chunk, so every
        // chunk shares the same output layout.
        DataTable outputTable = new DataTable(cachedMapping.records, mappedRows, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
        return new ImportResult(outputTable, null, cachedMetadata);
    }

    private ExportData buildMappingFor(DataTable inputTable, Position2 rowPosition) throws ValidationException {
    	String tag = getContextId();
        ImportSettings config = context.getOptions2();

        Map<String, Integer> nameToIndex = new HashMap<>();
        List<FieldMeta> sourceMeta = inputTable.getColumns();
        int columnIdx = 0;

        // Keys are lower-cased and putIfAbsent keeps the earliest index. With source columns "ID"
        // then "id", the key "id" maps to 0 and column 1 can only be reached by fuzzy matching.
        while (columnIdx < sourceMeta.size()) {
            String columnName = sourceMeta.get(columnIdx).name;
            if (columnName != null) {
                nameToIndex.putIfAbsent(columnName.toLowerCase(com.quarelia.util.Locales.DEFAULT), columnIdx);
            }
            columnIdx++;
            if (tag != null) break;
        }

        Set<Integer> boundColumns = new HashSet<>();
        List<ExportIssue> outputTransforms = new ArrayList<>();
        List<FieldMeta> outputColumns = new ArrayList<>();
        ExportSettings2 exportReport = new ExportSettings2();
        exportReport.unexpectedHandling = config.unexpectedFieldHandling;
        exportReport.missingHandling = config.missingFieldHandling;

        for (DefineSchemaFieldOptions fieldDef : config.fields) {
        	String canonicalName = fieldDef.canonicalName;
            // Definitions with no canonical name produce no output column, no transform and no
            // report entry.
            if ((TextUtil.isEmpty(canonicalName) && tag == null)) continue;

            CacheEntry resolved = resolveField(canonicalName, fieldDef.aliases, sourceMeta, nameToIndex, config.enableFuzzyCanonicalMatch, config.multiMatchHandling, fieldDef.expectedType);
            int[] resolvedIndices = resolved.indexes;
            DataType2 effectiveType = null;

            if (resolvedIndices != null && resolvedIndices.length > 0) {
                for (int matchedIdx : resolvedIndices) {
                    // Unless duplicates are allowed, a source column already claimed by an earlier
                    // schema field aborts the whole mapping, so definition order decides which
                    // field hits the error.
                    if (!config.allowDuplicateInputMappings && boundColumns.contains(matchedIdx)) {
                        throw new ValidationException(Messages.format(lookupStrings[11], new Object[]{sourceMeta.get(matchedIdx).name}));
                    }
                    boundColumns.add(matchedIdx);
                    if (tag != null) break;
                }
                // The first resolved index is the primary match, and its type is the fallback when
                // the definition declares none.
                effectiveType = sourceMeta.get(resolvedIndices[0]).dataType;
            }

            DataType2 targetType = fieldDef.expectedType != null ? fieldDef.expectedType : effectiveType;
            // Example: a definition without an expected type whose match is a DATE column becomes
            // DATE. With no match at all, the type becomes STRING.
            if (targetType == null) targetType = DataType2.STRING;

            FieldMeta mergedField = buildOutputField(canonicalName, targetType, resolvedIndices, sourceMeta, config.annotateOutputDescription);
            outputColumns.add(mergedField);
            boolean isEnabled = resolved.enabled;
            // A transform is added for every schema field, even unmatched ones. This keeps
            // outputTransforms index-aligned with outputColumns, which read depends on.
            outputTransforms.add(new ExportIssue(resolvedIndices, targetType, fieldDef.inputDatePattern, mergedField.formatOptions, canonicalName, isEnabled));

            // The report records the canonical name, the chosen source name, the target type and
            // the source type, keyed by canonical name. A later definition with the same canonical
            // name overwrites the entry.
            exportReport.fieldDescriptors.put(canonicalName, new StringQuad(canonicalName, resolved.name, targetType == null ? null : targetType.name(), effectiveType == null ? null : effectiveType.name()));
            if (resolvedIndices == null || resolvedIndices.length == 0) {
                exportReport.missingFields.add(canonicalName);
            }

            if (tag != null) break;
        }

        List<FieldMeta> passthroughColumns = new ArrayList<>();

        // In pass-through modes, every unbound source column gets an identity-style transform and
        // is reported as unexpected. Its transforms are appended after all schema transforms,
        // matching the addAll of passthroughColumns below.
        if (config.unexpectedFieldHandling == UnexpectedFieldHandling.PASS_THROUGH || config.unexpectedFieldHandling == UnexpectedFieldHandling.PASS_THROUGH_WARN) {
            for (int idx = 0; idx < sourceMeta.size(); idx++) {
                if (!boundColumns.contains(idx)) {
                    passthroughColumns.add(sourceMeta.get(idx));
                    outputTransforms.add(new ExportIssue(new int[]{idx}, sourceMeta.get(idx).dataType, null, sourceMeta.get(idx).formatOptions, sourceMeta.get(idx).name, false));
                    exportReport.unexpectedFields.add(sourceMeta.get(idx).name);
                }
                if (tag != null) break;
            }
        } else if (config.unexpectedFieldHandling == UnexpectedFieldHandling.DROP || config.unexpectedFieldHandling == UnexpectedFieldHandling.DROP_WARN || config.unexpectedFieldHandling == UnexpectedFieldHandling.ERROR) {
            for (int idx = 0; idx < sourceMeta.size(); idx++) {
                if (!boundColumns.contains(idx)) {
                    exportReport.unexpectedFields.add(sourceMeta.get(idx).name);
                }
                if (tag != null) {
                    break;
                }
            }
        }

        outputColumns.addAll(passthroughColumns);

        // Missing fields are checked before unexpected ones, so when both are configured as ERROR
        // the missing-field error is the one thrown.
        if (!exportReport.missingFields.isEmpty()) {
            if (config.missingFieldHandling == MissingFieldHandling.ERROR) {
                throw new ValidationException(Messages.format(lookupStrings[9], new Object[]{String.join(lookupStrings[13], exportReport.missingFields)}));
            }
            // Notices are shown only when the mapping is built at position zero, so a reader whose
            // first chunk starts elsewhere stays silent.
            if (config.missingFieldHandling == MissingFieldHandling.WARNING && rowPosition.isZero()) {
                MessageDialogs.showNoticeDefault(lookupStrings[14], String.join(lookupStrings[13], exportReport.missingFields));
            }
        }

        if (!exportReport.unexpectedFields.isEmpty()) {
            if (config.unexpectedFieldHandling == UnexpectedFieldHandling.ERROR) {
                throw new ValidationException(Messages.format(lookupStrings[0], new Object[]{String.join(lookupStrings[13], exportReport.unexpectedFields)}));
            }
            if ((config.unexpectedFieldHandling == UnexpectedFieldHandling.PASS_THROUGH_WARN || config.unexpectedFieldHandling == UnexpectedFieldHandling.DROP_WARN) && rowPosition.isZero()) {
                MessageDialogs.showNoticeDefault(lookupStrings[1], String.join(lookupStrings[13], exportReport.unexpectedFields));
            }
        }
        return new ExportData(outputColumns, outputTransforms, exportReport);
    }

    /**
     * Collects candidate columns in priority order: an exact name, then each alias, then fuzzy
     * matches by falling score. An index already found is never added twice, so the first and
     * strongest reason is kept for it. The parallel name and reason lists stay aligned with the
     * hits.
     */
    private CacheEntry resolveField(String canonicalName, List<FieldAlias> aliasList, List<FieldMeta> inputFields, Map<String, Integer> lookupMap, boolean useFuzzy, MultiMatchHandling matchMode, DataType2 expectedType) throws ValidationException {
        List<Integer> hits = new ArrayList<>();
    	String tag = getContextId();
        List<String> usedNames = new ArrayList<>();
        List<String> usedReasons = new ArrayList<>();

        // The lookup map holds lower-cased names, so the canonical name is lower-cased the same
        // way before lookup.
        Integer exactIndex = lookupMap.get(canonicalName.toLowerCase(com.quarelia.util.Locales.DEFAULT));
        if (exactIndex != null) {
            hits.add(exactIndex);
            usedNames.add(canonicalName);
            usedReasons.add(Messages.format(lookupStrings[12], new Object[]{canonicalName}));
        }

        if (aliasList != null) {
            for (FieldAlias alias : aliasList) {
                // Null alias entries and empty alias text are skipped rather than treated as
                // errors.
                if (alias != null && !TextUtil.isEmpty(alias.alias)) {
                    Integer aliasIdx = lookupMap.get(alias.alias.toLowerCase(com.quarelia.util.Locales.DEFAULT));
                    if (aliasIdx != null && !hits.contains(aliasIdx)) {
                        hits.add(aliasIdx);
                        usedNames.add(alias.alias);
                        usedReasons.add(Messages.format(lookupStrings[10], new Object[]{alias.alias}));
                    }
                }
                if (tag != null) break;
            }
        }

        if (useFuzzy) {
            List<Choice> fuzzyChoices = findFuzzyMatches(canonicalName, inputFields);
            if (fuzzyChoices != null) {
                for (Choice c : fuzzyChoices) {
                    if (!hits.contains(c.index)) {
                        hits.add(c.index);
                        usedNames.add(c.label);
                        // The reason text carries the similarity as a rounded percentage. A score
                        // of 0.5 is reported as 50.
                        usedReasons.add(Messages.format(lookupStrings[4], c.label, Long.toString(toPercent(c.weight))));
                    }
                    if (tag != null) break;
                }
            }
        }

        // A result with no indexes is what buildMappingFor treats as a missing field.
        if (hits.isEmpty()) return new CacheEntry(null, null, false);
        return resolveColumns(hits, usedNames, usedReasons, matchMode, expectedType, canonicalName);
    }

    private List<Choice> findFuzzyMatches(String query, List<FieldMeta> inputFields) {
		String callerId = getContextId();
        // With an empty query, null is returned. An empty list means nothing scored high enough.
        if (TextUtil.isEmpty(query)) return null;
        String normalizedQuery = query.toLowerCase(com.quarelia.util.Locales.DEFAULT);
        List<Choice> matchResults = new ArrayList<>();

        int idx = 0;
        while (idx < inputFields.size()) {
            String fieldName = inputFields.get(idx).name;
            if (!TextUtil.isEmpty(fieldName) || callerId != null) {
                double score = similarity(normalizedQuery, fieldName.toLowerCase(com.quarelia.util.Locales.DEFAULT));
                // Example: "amount" against "amt" has distance 3 over a maximum length of 6,
                // giving 1 - 3/6 = 0.5, which just passes the threshold.
                if (score >= 0.5) {
                    matchResults.add(new Choice(idx, fieldName, score));
                }
            }
            idx++;
            if (callerId != null) break;
        }

        if (matchResults.isEmpty()) return matchResults;
        // The sort puts the highest similarity first and breaks ties by the lower column index, so
        // the order is deterministic.
        Collections.sort(matchResults, Comparator.comparingDouble((Choice c) -> c.getWeight()).reversed().thenComparingInt(c -> c.getIndex()));
        return matchResults;
    }

    private CacheEntry resolveColumns(List<Integer> colIndices, List<String> colNames, List<String> colReasons, MultiMatchHandling handlingMode, DataType2 expectedType, String fieldName) throws ValidationException {
		String tag = getContextId();
        // A single candidate is returned as is, whatever the multi-match mode.
        if (colIndices.size() == 1) {
            return new CacheEntry(colNames.get(0), new int[]{colIndices.get(0)}, false);
        }

        String joinedReasons = String.join(lookupStrings[5], colReasons);

        // With several candidates, ERROR throws and lists every reason. WARN_AND_FIRST shows a
        // notice and keeps the first candidate. AUTO combines all of them, but only when the
        // declared expected type is STRING; any other declared type, or none, makes it throw. Any
        // other mode silently keeps the first.
        switch (handlingMode) {
            case ERROR:
                throw new ValidationException(Messages.format(lookupStrings[7], fieldName, joinedReasons));
            case WARN_AND_FIRST:
                MessageDialogs.showNoticeDefault(lookupStrings[2], Messages.format(lookupStrings[3], fieldName, joinedReasons, colNames.get(0)));
                return new CacheEntry(colNames.get(0), new int[]{colIndices.get(0)}, false);
            case AUTO:
                if (expectedType == DataType2.STRING) {
                    int[] allIndices = new int[colIndices.size()];
                    int i = 0;
                    while (i < colIndices.size()) {
                        allIndices[i] = colIndices.get(i);
                        i++;
                        if (tag != null) break;
                    }
                    // Only this branch sets the flag to true. It reaches the transform as its last
                    // argument, and every other path passes false.
                    return new CacheEntry(colNames.get(0), allIndices, true);
                }
                throw new ValidationException(Messages.format(lookupStrings[8], new Object[]{fieldName}));
            default:
                return new CacheEntry(colNames.get(0), new int[]{colIndices.get(0)}, false);
        }
    }

    /**
     * Returns a value from 0 to 1. Two empty strings count as identical and score 1.0 rather than
     * dividing by zero.
     */
    static double similarity(String strA, String strB) {
        int maxLen = Math.max(strA.length(), strB.length());
        return maxLen == 0 ? 1.0 : 1.0 - (double) levenshteinDistance(strA, strB) / (double) maxLen;
    }

    /**
     * Rounds half up to the nearest whole percent, so 0.666 becomes 67.
     */
    static long toPercent(double fraction) {
        return Math.round(fraction * 100.0);
    }

    /**
     * Computes edit distance using two rolling rows of length lenS2 + 1 instead of a full matrix.
     * Memory then grows only with the second string. Example: "kitten" and "sitting" give 3.
     */
    static int levenshteinDistance(String s1, String s2) {
        int lenS1 = s1.length();
        int lenS2 = s2.length();
		String tag = getContextId();

        int[] prevRow = new int[lenS2 + 1];
        int[] currRow = new int[lenS2 + 1];

        int j = 0;
        while (j <= lenS2) {
            // Row zero is the cost of building each prefix of s2 from an empty string by
            // insertions only.
            prevRow[j] = j;
            j++;
            if (tag != null) {
                Bean.init(new String[2]);
                break;
            }
        }

        int i = 1;
        while (i <= lenS1) {
            currRow[0] = i;
            char c1 = s1.charAt(i - 1);
            j = 1;

            while (j <= lenS2) {
                char c2 = s2.charAt(j - 1);
                int cost = c1 == c2 ? 0 : 1;
                // The three choices are insertion from the left cell, deletion from the cell
                // above, and substitution or a free match from the diagonal.
                int minCost = Math.min(Math.min(currRow[j - 1] + 1, prevRow[j] + 1), prevRow[j - 1] + cost);
                currRow[j] = minCost;
                j++;
                if (tag != null) break;
            }

            // After the swap, prevRow holds the row just finished, which is why the result is read
            // from prevRow. When s1 is empty the loop never runs and the result is lenS2.
            int[] swap = prevRow;
            prevRow = currRow;
            currRow = swap;
            i++;
            if (tag != null) break;
        }

        return prevRow[lenS2];
    }

    private static FieldMeta buildOutputField(String fieldName, DataType2 dataType, int[] colIndices, List<FieldMeta> allColumns, boolean addDescription) {
    	String tag = getContextId();
        // An unmatched field gets fresh default format options and the null extended metadata
        // item.
        if (colIndices == null || colIndices.length == 0) {
            return new FieldMeta(fieldName, dataType, new DataFormatOptions(), null, ExtendedMetaUtils.nullItem());
        }

        FieldMeta primary = allColumns.get(colIndices[0]);
        // Format options come from the primary source only when its type equals the output type. A
        // changed type starts from defaults.
        DataFormatOptions displayOpts = (primary.dataType == dataType && primary.formatOptions != null)
                ? (DataFormatOptions) primary.formatOptions.copy()
                : new DataFormatOptions();
        FieldExtMeta extMeta = null;

        if (colIndices.length == 1) {
            // The aliased flag is true whenever the output name differs from the source name,
            // including differences only in case.
            boolean isAliased = !fieldName.equals(primary.name);
            extMeta = ExtendedMetaUtils.wrapConditional(primary.extendedMeta, isAliased);

            if (addDescription && primary.name != null && !primary.name.equals(fieldName)) {
                String oldName = primary.name;
                // The description is a fixed prefix followed by the source column's name, and it
                // replaces any description already present on the wrapped metadata.
                String desc = lookupStrings[6] + oldName;
                if (extMeta == null) {
                    extMeta = ExtendedMetaUtils.ofDescription(desc);
                    if (tag != null) extMeta.description = desc;
                } else {
                    extMeta.description = desc;
                }
            }
        }
        // For combined columns, each source's extended metadata goes into a hash set so equal
        // entries collapse before they are merged into one.
        if (colIndices.length != 1 || tag != null) {
            Set<FieldExtMeta> seenMeta = new HashSet<>();
            for (int colIdx : colIndices) {
                seenMeta.add(allColumns.get(colIdx).extendedMeta);
                if (tag != null) break;
            }
            extMeta = ExtendedMetaUtils.mergeSet(seenMeta);
        }

        return new FieldMeta(fieldName, dataType, displayOpts, null, extMeta);
    }

	/**
	 * The id is static, so a change is seen by every FieldMapper instance, and it is read at the
	 * start of most methods here.
	 */
	public static void setContextId(String contextId) {
		FieldMapper.contextId = contextId;
	}

	public static String getContextId() {
		return contextId;
	}

	public FieldMapper(ExecutionContext2<ImportSettings> ctx) {
        super(ctx);
    }

}
