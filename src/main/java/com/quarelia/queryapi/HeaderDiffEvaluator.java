/*
 * Produces header rows ordered by how a measure changes between a before filter and an after
 * filter. For each eligible grouping level it joins two filtered aggregates, cut to that level,
 * onto the sort query's input, and runs the combined query once. Then, in memory, it collapses
 * each before/after column pair into one numeric difference column. Finally the records are sorted
 * with the sort query, remapped to output fields and optionally cut to a range. The two filters
 * are built once in the constructor and reused for every level.
 */
package com.quarelia.queryapi;

import com.google.common.collect.Iterables;
import com.quarelia.bean.restapi.NotImplementedRestException;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;

/** Provides evaluation of query difference headers */
public class HeaderDiffEvaluator extends AbstractQueryBuilder {
  /**
   * Both filters come from queryParams.measureValues and differ only in ErrorMode.
   * buildDiffMeasure applies each one to the root input, one for the before side and one for the
   * after side.
   */
  private final Filter2 beforeFilter;
  private final Filter2 afterFilter;
  // String table, decoded once when the class is loaded
  private static final String[] STRINGS;

  static {
    String[] decoded = new String[5];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u001b';
    int offset = -1;
    if (sourceLength == 0) STRINGS = decoded; else outer: while (true) {
      int key = 93;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopyInner = keyCopy;
            limit = limitCopy;
            if (limitCopy <= index) {
              String text = new String(buffer).intern();
              int limitAfter = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u001a';
                  offset = -1;
                  break;
              }
              key = 35;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = keyCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int targetIndex = position;
            int maskValue = mask;
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 55;
                break;
              case 1:
                salt = 75;
                break;
              case 2:
                salt = 99;
                break;
              case 3:
                salt = 20;
                break;
              case 4:
                salt = 27;
                break;
              case 5:
                salt = 57;
                break;
              default:
                salt = 39;
                break;
            }
            targetRef[targetIndex] = (char) (current ^ (maskValue ^ salt));
            index++;
            if (keyCopy != 0) {
              pending = 1;
              break;
            }
            mask = keyCopy;
            target = buffer;
            position = keyCopy;
          }
        }
      }
    }
  }

  public HeaderDiffEvaluator(AxisResult job, QueryInput queryParams) {
    super(job, queryParams, true);
    beforeFilter = buildFilter(queryParams.measureValues, ErrorMode.BEFORE);
    afterFilter = buildFilter(queryParams.measureValues, ErrorMode.AFTER);
  }

  /**
   * Every row is computed and sorted before the range is applied, so the range only trims the
   * finished list. A null range returns all rows.
   */
  @Override
  public ArrayList<ArrayList<Object>> fetchRows(Range range, Long destinationTable)
      throws RestApiException, QueryException {
    ArrayList<ArrayList<Object>> records = evaluateHeadersSortedByDiffs(destinationTable);
    if (range != null) {
      RecordRangeSlicer.applyRange(records, range);
    }
    return records;
  }

  private ArrayList<ArrayList<Object>> evaluateHeadersSortedByDiffs(Long destinationTable)
      throws RestApiException, NotImplementedRestException, QueryException {
    final AggregateQuery rootQuery = buildRootQuery();

    ArrayList<String> aBeforeColNames = new ArrayList<>(groupingCount);
    ArrayList<String> aAfterColNames = new ArrayList<>(groupingCount);
    ArrayList<String> aDiffColNames = new ArrayList<>(groupingCount);
    for (int i = 0; i < groupingCount; i++) {
      // A level gets difference columns unless the source table uses a sequence and none of the
      // groupings before that level is that sequence. For example, with three groupings and the
      // matching sequence grouping at index 1, levels 0 and 1 are skipped and only level 2 gets
      // columns. When the source table uses no sequence, every level gets them.
      if (queryParams.sourceTable.usesSequence() && !rootQuery.groupings.subList(0, i).stream().anyMatch(g -> {
        if (!g.isSequence()) {
          return false;
        }
        if (!Objects.equals(queryParams.sourceTable.sequenceId, g.id)) {
          return false;
        }
        return true;
      })) {
        // Null placeholders keep the three lists indexed by grouping level, and the later loops
        // skip these levels.
        aBeforeColNames.add(null);
        aAfterColNames.add(null);
        aDiffColNames.add(null);
      } else {
        // Each name combines table entries with this builder's name and the level number, which
        // keeps the names apart across levels. The model escapes each name before it is used.
        String aBeforeColName = model.escapeName(STRINGS[4] + name + STRINGS[0] + i);
        String aAfterColName = model.escapeName(STRINGS[1] + name + STRINGS[3] + i);
        String aDiffColName = model.escapeName(STRINGS[1] + name + STRINGS[2] + i);
        aBeforeColNames.add(aBeforeColName);
        aAfterColNames.add(aAfterColName);
        aDiffColNames.add(aDiffColName);
      }
    }

    // The sort query receives the difference column names, nulls included. Its input is where the
    // join chain built below starts.
    SortQuery sortQuery = buildQuery(rootQuery, null, aDiffColNames);
    QueryNode aStartNode = sortQuery.input;

    // create diff columns for each column with before/after filters
    QueryNode aNode = aStartNode;
    for (int i = 0; i < groupingCount; i++) {
      if (aDiffColNames.get(i) == null) {
        continue;
      }
      final String aBeforeColName = aBeforeColNames.get(i);
      final String aAfterColName = aAfterColNames.get(i);
      // Each eligible level adds two joins, before and then after, each wrapping the node built so
      // far. With two eligible levels the chain ends four joins deep.
      aNode = buildDiffMeasure(rootQuery, aNode, beforeFilter, i, aBeforeColName, true);
      aNode = buildDiffMeasure(rootQuery, aNode, afterFilter, i, aAfterColName, false);
    }

    // Run query and get results
    TableQueryOutput aResult = runQuery(aNode, destinationTable);

    // Replace the before/after measures with difference measures
    ArrayList<SchemaField> schemaFields = aResult.schema.fields;
    for (int i = 0; i < groupingCount; i++) {
      if (aDiffColNames.get(i) == null) {
        continue;
      }
      String aBeforeColName = aBeforeColNames.get(i);
      String aAfterColName = aAfterColNames.get(i);
      String diffColName = aDiffColNames.get(i);

      // Find the indices of the aBefore and aAfter columns
      final String aBeforeColNameFinal = aBeforeColName;
      // Columns are looked up by name rather than by position because each pass of this loop
      // removes two columns and appends one, which shifts later indices.
      int aBeforeIndex = Iterables.indexOf(schemaFields, field -> ValueUtils.equalObjects(field.name, aBeforeColNameFinal));
      final String aAfterColNameFinal = aAfterColName;
      int aAfterIndex = Iterables.indexOf(schemaFields, field -> ValueUtils.equalObjects(field.name, aAfterColNameFinal));
      if (aBeforeIndex < 0 || aAfterIndex < 0) {
        // Both columns must be present in the result schema. If either is missing the method
        // throws rather than computing a difference.
        throw new IllegalStateException();
      }

      // Replace the aBefore and aAfter value with the difference in each row
      for (ArrayList<Object> row : aResult.records) {
        Object aBefore = row.get(aBeforeIndex);
        Object aAfter = row.get(aAfterIndex);
        DifferenceCell diff = MessageFormatter.computeDifference(aBefore, aAfter);
        Double value;
        // A null DifferenceCell produces a null cell rather than an error. Any context other than
        // VALUE or PROPORTION throws.
        if (diff == null) {
          value = null;
        } else {
          // Use proportional difference or absolute difference depending on the context
          switch (queryParams.context) {
            case VALUE: value = diff.value; break;
            case PROPORTION: value = diff.proportion; break;
            default: throw new IllegalStateException();
          }
        }
        // Each row and the schema are edited the same way, two removals followed by one append at
        // the end, so values stay aligned with their fields.
        removeTwoIndices(row, aBeforeIndex, aAfterIndex);
        row.add(value);
      }

      // Replace the aBefore and aAfter columns with one difference column in the schema
      removeTwoIndices(schemaFields, aBeforeIndex, aAfterIndex);
      schemaFields.add(new SchemaField(diffColName, FieldType2.NUMBER, null, null, FieldFormat.defaultFormat()));
    }

    // Sorting runs on the records in memory, after every before/after pair has been replaced by
    // its difference column.
    BeanRegistry.applySort(aResult, sortQuery);

    // Configure the fields
    FieldMapper.applyFieldMappingInMemory(aResult, FieldMapper.buildFieldMapping(rootQuery, null));

    return aResult.records;
  }

  /**
   * Builds one side of a level's comparison. It creates an aggregate over the filtered root input,
   * keeps only groupings 0 through index, adds a single measure named colName, and joins that
   * aggregate to the right of previousNode. For index 1 of three groupings, the third grouping is
   * dropped. The returned join becomes previousNode for the next call.
   */
  private QueryNode buildDiffMeasure(AggregateQuery rootQuery,
      QueryNode previousNode,
      Filter2 filter,
      int index,
      String colName,
      boolean before) {
    // Filter the input of the root query
    RecordFilterQuery filteredInputQuery = new RecordFilterQuery();
    filteredInputQuery.input = rootQuery.input;
    filteredInputQuery.filter = filter;

    // Copy the root aggregate
    AggregateQuery aAggregate = (AggregateQuery) rootQuery.copyNode();

    // Remove inner groupers
    aAggregate.groupings.subList(index + 1, aAggregate.groupings.size()).clear();

    // Add the measure from the source table to the aggregate to be filtered
    QueryMeasure aMeasure = new QueryMeasure();
    com.quarelia.bean.BeanUtils3.copyProperties(QueryMeasure.class, queryParams.sourceTable, aMeasure);
    aMeasure.name = colName;

    // If the matched value is a difference marker, take the underlying before/after measure instead
    if (matchedGrouping != null && this.matchedValue instanceof DifferenceMarker) {
      // The marker holds the before and after measure ids. The id for this side is looked up by
      // name in the matched grouping's sequence, and that measure's properties are copied onto the
      // new measure. If no measure matches, IllegalStateException is thrown.
      DifferenceMarker dm = (DifferenceMarker) this.matchedValue;
      Object underlyingValueMeasureId = before ? dm.before : dm.after;
      QueryMeasure underlyingValueMeasure = matchedGrouping.sequence.stream()
          .map(m -> (QueryMeasure) m)
          .filter(m -> ValueUtils.equalObjects(m.name, underlyingValueMeasureId))
          .findFirst().orElse(null);
      if (underlyingValueMeasure == null) {
        throw new IllegalStateException();
      }
      com.quarelia.bean.BeanUtils3.copyProperties(QueryMeasure.class, underlyingValueMeasure, aMeasure);
    }
    aAggregate.measures.add(aMeasure);

    // Join this aggregate to the previous result
    aAggregate.input = filteredInputQuery;
    // The join itself comes from buildJoin. Only its two sides are set here: the chain so far on
    // the left and the new aggregate on the right.
    BinaryQuery aJoin = buildJoin(aAggregate);
    aJoin.left = previousNode;
    aJoin.right = aAggregate;
    return aJoin;
  }

  /**
   * Remove two indices from a list
   * @param list list from which to remove values
   * @param index1 first index to remove
   * @param index2 second index to remove
   */
  private static void removeTwoIndices(ArrayList<?> list, int index1, int index2) {
    // The larger index is removed first so the smaller one still points at its original element.
    // For indices 2 and 5, removing 2 first would shift the element at 5 down to 4. Both arguments
    // are ints, so the by-index overload of remove is used.
    if (index1 < index2) {
      list.remove(index2);
      list.remove(index1);
    } else {
      list.remove(index1);
      list.remove(index2);
    }
  }
}
