/*
 * Expands a query against sequence groupings taken from axis inputs, making one variant per
 * combination of sequence items and appending all the variants. The constructor first replaces the
 * default sources of the base with copies of a fallback query. resolve then checks that sequence
 * groupings exist and that every aggregate's contextual placeholders have a matching sequence
 * grouping; if not, it returns a plain copy. Each variant is built by copying the running query
 * and swapping its contextual groupings or measures for a copy of one sequence item, with name
 * placeholders turned into literal columns through a mapped query.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Composites a query with a sequence input grid.
 */
public class SequenceQueryBuilder {

    private final QueryNode base;
    private final List<Axis> sections;
    private static final String[] STRINGS;

    static {
        // decode the packed string table; each chunk after the first is prefixed by its length
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 8;
        int pos = -1;
        if (!packed.isEmpty()) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (122 ^ mask(j)));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 56;
            case 1:
                return 64;
            case 2:
                return 60;
            case 3:
                return 39;
            case 4:
                return 80;
            case 5:
                return 100;
            default:
                return 76;
        }
    }

    /**
     * @param base the query to resolve
     * @param sections axis inputs whose sequence groupings are expanded
     * @param fallback query substituted for default sources of the base
     */
    public SequenceQueryBuilder(QueryNode base, ArrayList<Axis> sections, QueryNode fallback) {
        // Stores the copy with fallback sources substituted, so later work never touches the
        // caller's base node. The source handler throws if the base holds any non-default source.
        this.base = applyWithFallback(fallback, base);
        this.sections = BeanUtils3.copyList(sections);
    }

    /**
     * Combine the base query with the sequence table, and return the resulting query.
     *
     * @return A query that describes the base but contextualized against the sequence table.
     */
    public QueryNode resolve() {
        // Both checks must pass. A missing sequence anywhere in the tree leaves the query
        // unexpanded and only copied.
        if (hasSequences() && isFullyResolved()) {
            return buildSequenceQuery();
        } else {
            return base.copyNode();
        }
    }

    private boolean isFullyResolved() {
        // The callback returns false for an aggregate with an unmatched placeholder, and the walk
        // result is negated to form the answer.
        return !base.walk(node -> {
            if (node instanceof AggregateQuery) {
                AggregateQuery query = (AggregateQuery) node;
                if (hasMissingSequence(query)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * A contextual grouping needs a sequence-of-groupings grouping in the same query whose id
     * equals its sequenceId. A contextual measure needs a sequence-of-measures grouping with that
     * id. Objects.equals lets two null ids match.
     */
    private boolean hasMissingSequence(AggregateQuery query) {
        for (Grouping g : query.groupings) {
            if (g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
                Optional<Grouping> match = query.groupings.stream().filter(it -> {
                    if (!it.isSequenceOfGroupings()) return false;
                    if (!Objects.equals(it.id, g.sequenceId)) return false;
                    return true;
                }).findAny();
                if (!match.isPresent()) {
                    return true;
                }
            }
        }
        for (QueryMeasure m : query.measures) {
            if (m.isContextual()) {
                Optional<Grouping> match = query.groupings.stream().filter(it -> {
                    if (!it.isSequenceOfMeasures()) return false;
                    if (!Objects.equals(it.id, m.sequenceId)) return false;
                    return true;
                }).findAny();
                if (!match.isPresent()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasSequences() {
        return !findSequenceGroupings().isEmpty();
    }

    private QueryNode buildSequenceQuery() {
        ArrayList<QueryNode> variants = new ArrayList<>();
        variants.add(base);
        // Builds the cross product. With sequences of 3 and 2 items the variant list grows from 1
        // to 3 to 6, and any empty sequence leaves no variants.
        for (Grouping grouping : findSequenceGroupings()) {
            ArrayList<QueryNode> result = new ArrayList<>();
            for (SingleSchemaBean s : grouping.sequence) {
                for (QueryNode query : variants) {

                    // Variants are grouped by sequence item, so all variants for the first item
                    // come before those for the second.
                    result.add(applySequence(query, s, grouping.id));

                }
            }
            variants = result;
        }

        AppendOperation append = new AppendOperation();
        append.inputs = variants;
        return append;
    }

    private QueryNode applySequence(QueryNode query, SingleSchemaBean seqItem, Object sequenceId) {
        // Copying first leaves the variants already in the list untouched, because the handler
        // below edits lists in place.
        query = query.copyNode();
        return QueryNodeMapper.newBuilder().withResultHandler(input -> {
            // replacements keep the name of the contextual placeholder they substitute

            if (seqItem instanceof QueryMeasure) {
                for (int i = 0; i < input.measures.size(); i++) {
                    QueryMeasure m = input.measures.get(i);
                    if (m.function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE && Objects.equals(m.sequenceId, sequenceId)) {
                        QueryMeasure replacement = (QueryMeasure) seqItem.copy();
                        replacement.name = m.name;
                        input.measures.set(i, replacement);
                    }
                }
            } else {
                for (int i = 0; i < input.groupings.size(); i++) {
                    Grouping g = input.groupings.get(i);
                    if (g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE && Objects.equals(g.sequenceId, sequenceId)) {
                        Grouping replacement = (Grouping) seqItem.copy();
                        replacement.name = g.name;
                        input.groupings.set(i, replacement);
                    }
                }
            }

            // Name placeholders become literal columns holding the item's name, which assumes the
            // item is a QueryMeasure.
            if (input.measures.stream().anyMatch(m -> m.function == MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE && Objects.equals(m.sequenceId, sequenceId))) {
                MappedQuery mapped = new MappedQuery();
                mapped.input = input;

                for (Grouping g : input.groupings) {
                    mapped.mappings.add(FieldMapping.ofSameField(g.name));
                }
                for (Iterator<QueryMeasure> iter = input.measures.iterator(); iter.hasNext(); ) {
                    QueryMeasure m = iter.next();
                    if (m.function == MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE && Objects.equals(m.sequenceId, sequenceId)) {
                        QueryMeasure replacement = (QueryMeasure) seqItem;
                        mapped.mappings.add(FieldMapping.ofLiteral(m.name, replacement.name));
                        iter.remove();
                    } else {
                        mapped.mappings.add(FieldMapping.ofSameField(m.name));
                    }
                }

                // The mappings are already built, so the record-count measure added here is not
                // among the mapped columns. It only keeps the input from having no grouping or
                // measure.
                if (input.groupings.isEmpty() && input.measures.isEmpty()) {
                    input.measures.add(QueryMeasure.recordCount(STRINGS[0]));
                }

                return mapped;
            } else {
                return input;
            }
        })
                .build().transform(query);
    }

    /**
     * The order follows the axes and their groupings, which fixes the order of expansion in
     * buildSequenceQuery.
     */
    private List<Grouping> findSequenceGroupings() {
        // collect sequence groupings from every axis input
        ArrayList<Grouping> result = new ArrayList<>();
        sections.forEach(axis -> {
            axis.groupings.stream().filter(g -> g.type == GroupingType.SEQUENCE).forEach(result::add);
        });
        return result;
    }

    /**
     * Maps the sources of a copy of 'b': default sources become a copy of 'a', any other source is rejected.
     */
    private static QueryNode applyWithFallback(QueryNode a, QueryNode b) {
        return QueryNodeMapper.newBuilder()
                .withStatementHandler(source -> {
                    // Each default source gets its own copy of the fallback, so no two positions
                    // share a node.
                    if (source instanceof DefaultQuerySource) {
                        return a.copyNode();
                    }
                    // Before failing, the whole base query is written as JSON to standard error.
                    System.err.println(JsonBinder.clearedInstance.toJsonTree(b));
                    throw new IllegalStateException(STRINGS[1]);
                })
                .build().transform(b.copyNode());
    }
}
