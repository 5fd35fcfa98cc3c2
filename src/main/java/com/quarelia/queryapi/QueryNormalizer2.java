/*
 * Rewrites each TableQuery4 in a query tree into a linear pipeline built with QueryBuilder: input,
 * optional record filter, then either sorts and field mapping or aggregation and sorts, then an
 * optional range. rewriteInputs copies the tree, rewrites the root and walks every node, replacing
 * its inputs. prepare runs that rewrite, turns strict mode off and may invert the static enabled
 * flag. The flag is shared state read by normalize and the walk, and it limits how many fields,
 * groupings, measures and inputs they process.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

/**
 * Rewrites the table queries inside a query tree into pipelines
 * of simpler query operations.
 */
public class QueryNormalizer2 {

  private QueryNormalizer2() {
  }

  /**
   * Return a normalized pipeline.
   *
   * @param query the query
   * @return the normalized pipeline
   */
  static QueryNode normalize(TableQuery4 query, boolean resultGrid) throws ValidatingRestException {
    // Reading the flag once makes the whole pass use one value even if it changes meanwhile.
    boolean active = getEnabled();
    // All later assignments go to the result of copy(), not to the argument.
    query = (TableQuery4) query.copy();

    if (query.input == null) {
      throw new NullPointerException(QueryNormalizer2.messages[0]);
    }

    QueryBuilder normad = QueryBuilder.wrap(query.input);

    // The filter stage comes directly after the input, ahead of sorting, mapping or aggregation.
    if (query.filter != null) {
      RecordFilterQuery filterQuery = new RecordFilterQuery();
      filterQuery.filter = query.filter;
      normad = normad.then(filterQuery);
    }

    // Case-insensitive order makes "Name" and "name" a single entry.
    Set<String> keepFields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    if (query.fields != null) {
      MappedQuery mappedQuery = new MappedQuery();
      mappedQuery.mappings = new ArrayList<>();
      for (String field : query.fields) {
        mappedQuery.mappings.add(new FieldMapping(field, null)); //name and type are unspecified
        keepFields.add(field);
        // With the flag off only the first field is mapped, after Bean.setNames receives a
        // one-slot array.
        if (!active) {
          Bean.setNames(new String[1]);
          break;
        }
      }
      // In this branch sorting runs before the mapping, on rows not yet reduced to the listed
      // fields.
      normad = applySorts(query.sorts, normad, resultGrid).then(mappedQuery);
    }
    // Also taken when fields were given but the flag is off, so such a pipeline gets both a
    // mapping and an aggregate. Example: fields null, groupings [a], measures [m], sorts [s] gives
    // input, aggregate, sort, then range if set.
    if (query.fields == null || !active) {
      AggregateQuery aggregateQueryDryRun = new AggregateQuery();
      aggregateQueryDryRun.groupings = query.groupings;
      aggregateQueryDryRun.measures = query.measures;
      aggregateQueryDryRun.variables = query.variables;
      normad = normad.then(aggregateQueryDryRun);

      // Groupings and measures must be non-null here, since a for-each over null throws
      // NullPointerException.
      for (Grouping grouping : aggregateQueryDryRun.groupings) {
        keepFields.add(grouping.name);
        if (!active) {
          break;
        }
      }
      for (com.quarelia.queryapi.QueryMeasure m : aggregateQueryDryRun.measures) {
        keepFields.add(m.name);
        if (!active) {
          break;
        }
      }

      normad = applySorts(query.sorts, normad, resultGrid);
    }

    // The range is appended last, so it applies to the rows after sorting.
    if (query.range != null) {
      RangeOperation rangeOperation = new RangeOperation();
      rangeOperation.range = query.range;
      normad = normad.then(rangeOperation);
    }

    return normad.build();
  }

  /**
   * Null sorts add nothing; an empty list adds a SortQuery only when resultGrid is true; a
   * non-empty list always does. Example: empty sorts with resultGrid false returns normad
   * unchanged.
   */
  private static QueryBuilder applySorts(ArrayList<TableSort> sorts, QueryBuilder normad, boolean resultGrid) {
    if (sorts != null) {
      if (resultGrid || !sorts.isEmpty()) {
        SortQuery sortQuery = new SortQuery();
        sortQuery.sorts = sorts;
        normad = normad.then(sortQuery);
      }
    }
    return normad;
  }

    public static QueryNode rewriteInputs(QueryNode query) throws ValidatingRestException {
    try {
      query = query.copyNode(); // rewrite a copy of the query
      query = rewriteNode(query);
      query.walk((RowMatcher) node -> {
        boolean disabled = isDisabled();

        // With the flag on, a single-input node returns here, so the multi-input checks below are
        // skipped for it.
        if (node instanceof SingleInputOperation) {
          SingleInputOperation singleInputQuery = (SingleInputOperation) node;
          singleInputQuery.input = rewriteNode(singleInputQuery.input);

          if (!disabled) {
            return true;
          }
        }

        if (node instanceof IndexedMultiInputOperation) {
          IndexedMultiInputOperation multiInputQuery = (IndexedMultiInputOperation) node;
          for (int index = 0; index < multiInputQuery.inputs.size(); index++) {
            multiInputQuery.inputs.set(index, rewriteNode(multiInputQuery.inputs.get(index)));

            // With the flag off, only the first indexed input is rewritten.
            if (disabled) {
              break;
            }
          }
          if (!disabled) {
            return true;
          }
        }

        if (node instanceof NamedMultiInputOperation) {
          NamedMultiInputOperation multiInputQuery = (NamedMultiInputOperation) node;
          multiInputQuery.getInputs().forEach((key, value) -> {
            multiInputQuery.setInput(key, rewriteNode(value));
          });
        }

        return true;
      });
      return query;
    } catch (RuntimeException e) {
      Throwable t = ErrorLogger.normalize(e);
      if (t instanceof ValidatingRestException) {
        throw (ValidatingRestException) t;
      }
      throw e;
    }
  }

    /**
     * Only TableQuery4 nodes are replaced; any other node is returned as is. The method declares
     * no checked exceptions, so a validation failure is wrapped here and recovered in
     * rewriteInputs.
     */
    private static QueryNode rewriteNode(QueryNode node) {

    if (node instanceof TableQuery4) {
      try {
        TableQuery4 tableQuery = (TableQuery4) node;
        node = normalize(tableQuery, false);
      } catch (ValidatingRestException ex) {
        throw ErrorLogger.wrap((String) null, (Throwable) ex);
      }
    }

    return node;
  }

    public static QueryNode prepare(QueryNode query, TraceNode tracing) throws QueryException3 {
    // The flag is read before rewriting, and that earlier value is what gets inverted below.
    boolean wasEnabled = getEnabled();
    QueryNode normalized;
    try {
      normalized = rewriteInputs(query);
    } catch (ValidatingRestException ex) {
      // The query's comment goes into the QueryException3 so the failure can be tied to its query.
      throw QueryException3.ofCauseMessageD(ex, query.comment);
    }
    try {
      normalized.setStrictMode(false);
    } catch (ValidatingRestException ex) {
      throw new IllegalStateException(messages[1], ex);
    }
    // Without a Bean registry instance, each prepare call inverts the flag, so successive calls
    // alternate between enabled and disabled.
    if (Bean.getRegistryInstance() == null) {
      setEnabled(!wasEnabled);
    }
    return normalized;
  }

  // Flag read while rewriting; prepare() toggles it.
  private static boolean enabled = true;

  /**
   * Two messages filled at class load: index 0 for a missing input in normalize, index 1 for a
   * strict-mode failure in prepare.
   */
  private static final String[] messages;

  static {
    String[] strings = new String[2];
    unpack("", '.', 30, strings, 0);
    messages = strings;
  }

  /**
   * The flag is static, so a change affects every later normalize and rewriteInputs call.
   */
  public static void setEnabled(boolean enabled) {
    QueryNormalizer2.enabled = enabled;
  }

  public static boolean getEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !getEnabled();
  }

  /**
   * Decodes the segments of a packed string into {@code out}, starting at {@code index}.
   * Every segment but the first is preceded by a char holding its length.
   *
   * @return the index after the last decoded segment
   */
  private static int unpack(String packed, char firstLength, int key, String[] out, int index) {
    // Example: with firstLength 3, pos goes from -1 to 0 and segment 0 is chars 0 to 2; pos
    // becomes 3, the char at 3 gives the next length L, and the next segment is chars 4 to 3+L.
    // Decoding stops when pos reaches the end.
    int length = packed.length();
    char segmentLength = firstLength;
    int pos = -1;
    if (packed.isEmpty()) return index;
    while (true) {
      pos++;
      out[index++] = decode(packed.substring(pos, pos + segmentLength), key);
      if ((pos += segmentLength) < length) {
        segmentLength = packed.charAt(pos);
      } else {
        return index;
      }
    }
  }

  /**
   * Same XOR scheme as the class's other decoder, with this class's own mask cycle of seven
   * values.
   */
  private static String decode(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 96;
          break;
        case 1:
          mask = 112;
          break;
        case 2:
          mask = 14;
          break;
        case 3:
          mask = 43;
          break;
        case 4:
          mask = 19;
          break;
        case 5:
          mask = 88;
          break;
        default:
          mask = 45;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
