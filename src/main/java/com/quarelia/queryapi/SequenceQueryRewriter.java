/*
 * Rewrites aggregate queries whose groupings carry a sequence of sub-groupings or measures into an
 * AppendOperation over several MappedQuery fragments, one per combination of sequence items.
 * rewrite walks a node tree through QueryNodeMapper and hands each aggregate to rewriteQuery,
 * which returns it unchanged or calls expandSequences. expandSequences strips sequenced and
 * contextual entries from a copy, multiplies a base MappedQuery out over every sequence, then
 * sorts each fragment's mappings into the original column order and attaches ascending sort
 * directives. Exception texts come from a static array filled once at class load.
 */
package com.quarelia.queryapi;

import com.quarelia.util.MultiMap;
import com.quarelia.util.UniqueNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * All expansion logic is static; instances only carry the QueryContext handed to the superclass.
 */
public class SequenceQueryRewriter extends AbstractQueryRewriter {

	SequenceQueryRewriter(QueryContext context) {
		super(context);
	}

	@Override
	protected QueryNode rewrite(QueryNode node) {
		// Builds a QueryNodeMapper with rewriteAggregate as its result handler and returns the
		// transformed tree.
		return QueryNodeMapper.newBuilder().withResultHandler(this::rewriteAggregate).build().transform(node);
	}
	
	QueryNode rewriteAggregate(AggregateQuery query) {
		return rewriteQuery(query);
	}

	public static QueryNode rewriteQuery(AggregateQuery query) {
		// Without a SEQUENCE grouping, contextual groupings or contextual measures have no
		// sequence to resolve against, so their presence throws messages[4]; otherwise the query
		// is returned as is.
		if (!hasSequenceGrouping(query)) {
			if (query.groupings.stream().anyMatch(g -> g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE)
					|| query.measures.stream().anyMatch(m -> m.isContextual())) {
				throw new RuntimeException(messages[4]);
			}
			return query;
		}
		// Any failure during expansion, Errors included, prints the query to standard error and is
		// then rethrown unchanged.
		try {
			return expandSequences(query);
		} catch (Throwable t) {
			query.dump(System.err);
			throw t;
		}
	}
	
	/**
	 * Detects whether the query has a grouping with a defined sequence.
	 * Such groupings are removed from the query during expandSequences(),
	 * and a different transformation is applied, using an Append node.
	 */
	public static boolean hasSequenceGrouping(AggregateQuery query) {
		return query.groupings.stream().anyMatch(g -> g.type == GroupingType.SEQUENCE);
	}
	
	/**
	 * The argument is not modified: query is a copy kept whole for column ordering, and src is a
	 * second copy that loses its sequenced and contextual entries and becomes the input of every
	 * fragment.
	 */
	public static QueryNode expandSequences(AggregateQuery query0) {

		
		final AggregateQuery query = (AggregateQuery) query0.copy();

		// Step 1: move sequenced groupings and measures into maps to be reinserted later

		final AggregateQuery src = (AggregateQuery) query.copy();

		// Collects every grouping, measure and sequence item name, compared case-insensitively, so
		// generated names can be checked against all existing ones.
		final SortedSet<String> usedNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		// Sequenced entries are keyed by grouping id in insertion order; the MultiMaps key
		// contextual entries by the sequenceId they refer to, allowing several per sequence.
		final Map<Object, Grouping> groupingsWithSequence = new LinkedHashMap<>();
		final MultiMap<Object, Grouping> contextualGroupings = new MultiMap<>(new HashMap<Object, List<Grouping>>());
		final Map<Object, Grouping> measuresWithSequence = new LinkedHashMap<>();
		final MultiMap<Object, QueryMeasure> contextualMeasuresFunction = new MultiMap<>(new HashMap<Object, List<QueryMeasure>>());
		final MultiMap<Object, QueryMeasure> contextualMeasuresName = new MultiMap<>(new HashMap<Object, List<QueryMeasure>>());

		// preProcessDirective
		final ArrayList<TableSort> preProcess = new ArrayList<>();

		// Every grouping, removed or not, adds an ascending TableSort on its name to preProcess in
		// query order; for a SEQUENCE grouping the sort's order lists the item names.
		for (Iterator<Grouping> it = src.groupings.iterator(); it.hasNext(); ) {
			final Grouping g = it.next();
			usedNames.add(g.name);

			final TableSort pps = new TableSort();
			pps.inputField = g.name;
			pps.direction = SortDirection.ASCENDING;


			if (g.type == GroupingType.SEQUENCE) {
				pps.order = new ArrayList<>();

				// The first item decides whether the sequence holds measures or groupings, and
				// every later item is cast to that type; an empty sequence fails at get(0), and
				// any other item type throws.
				final SingleSchemaBean seqItem0 = g.sequence.get(0);
				if (seqItem0 instanceof QueryMeasure) {

					for (SingleSchemaBean seqItem : g.sequence) {
						final String name = ((QueryMeasure) seqItem).name;
						pps.order.add(name);
						usedNames.add(name);
					}

					// put returns the previous entry, so two SEQUENCE groupings with the same id
					// throw.
					if (measuresWithSequence.put(g.id, g) != null) {
						throw new IllegalStateException(messages[2] + g.id);
					}

				} else if (seqItem0 instanceof Grouping) {

					for (SingleSchemaBean seqItem : g.sequence) {
						final String name = ((Grouping) seqItem).name;
						pps.order.add(name);
						usedNames.add(name);
					}

					if (groupingsWithSequence.put(g.id, g) != null) {
						throw new IllegalStateException(messages[2] + g.id);
					}

				} else {
					throw new IllegalStateException();
				}

				it.remove(); // process full sequence
			}

			// Contextual groupings are removed and filed under their sequence's id, to come back
			// as mappings in step 2.
			if (g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
				contextualGroupings.put(g.sequenceId, g);
				it.remove(); // process full sequence
			}

			preProcess.add(pps);
		}


		// Contextual measures are likewise removed and filed by sequenceId, split by whether they
		// take the item's value (function) or its name.
		for (Iterator<QueryMeasure> it = src.measures.iterator(); it.hasNext(); ) {
			final QueryMeasure measure = it.next();
			usedNames.add(measure.name);
			if (measure.function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE) {
				contextualMeasuresFunction.put(measure.sequenceId, measure);
				it.remove();
			}
			if (measure.function == MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE) {
				contextualMeasuresName.put(measure.sequenceId, measure);
				it.remove();
			}
		}


		// Step 2: now produce multiple MappedQueries. Each one corresponds to a group to expand.
		// Expand the contextual groupings and measures too.
		// Map them to the correct names. The MappedQueries each produce one of the results tables to be
		// appended together using an Append node.

		{
			// At most four sequenced groupings and four sequenced measures are expanded; beyond
			// that messages[1] is thrown.
			if (groupingsWithSequence.size() <= 4
					&& measuresWithSequence.size() <= 4) {

				// Each contextual grouping or function measure must point at a sequence of the
				// matching kind; contextual name measures are not checked and are used only where
				// their id matches a sequenced measure.
				for (Object gid : contextualGroupings.keySet()) {
					if (!groupingsWithSequence.containsKey(gid)) {
						throw new IllegalStateException(messages[0] + gid);
					}
				}
				for (Object mid : contextualMeasuresFunction.keySet()) {
					if (!measuresWithSequence.containsKey(mid)) {
						throw new IllegalStateException(messages[3] + mid);
					}
				}

				// figure out order of expansion
				final Comparator<String> coo = groupOrderComparator(query);

				// The base fragment maps each remaining grouping and measure of src to itself;
				// each pass below replaces the list with one copy per sequence item per existing
				// fragment.
				List<MappedQuery> currentList = new ArrayList<>();
				final MappedQuery baseQuery = new MappedQuery();
				baseQuery.includeAllInputFields = false;
				baseQuery.input = src; // already copied!
				for (Grouping x : src.groupings) {
					baseQuery.mappings.add(FieldMapping.ofSameField(x.name));
				}
				for (QueryMeasure x : src.measures) {
					baseQuery.mappings.add(FieldMapping.ofSameField(x.name));
				}
				currentList.add(baseQuery);

				{ // Process groupings
					final List<Object> groupingsWithSequenceKeys = new ArrayList<>(groupingsWithSequence.keySet());
					// process in reverse order
					Collections.reverse(groupingsWithSequenceKeys);
					// Keys run last to first while items form the outer loop, so the first
					// sequence varies slowest. Example: sequences [A,B] then [X,Y,Z] give X, Y, Z
					// after the first pass, then AX, AY, AZ, BX, BY, BZ.
					for (Object gqid : groupingsWithSequenceKeys) {
						final Grouping gqWithSequence = groupingsWithSequence.get(gqid);
						final List<Grouping> contextualWithSameSequenceId = contextualGroupings.get(gqid);

						final List<Grouping> contextualWithSameSequenceId0 = (contextualWithSameSequenceId == null) 
								? Collections.<Grouping>emptyList()
								: contextualWithSameSequenceId;

						final List<MappedQuery> newList = new ArrayList<>();
						for (SingleSchemaBean ssid : gqWithSequence.sequence) {
							final Grouping subval_s = (Grouping) ssid;
							// The item is copied under a fresh unique name so it never collides
							// with src's columns; subval_s keeps the original name used as the
							// literal.
							final Grouping subval = (Grouping) subval_s.copyBean();
							subval.name = uniqueName(subval_s.name, usedNames);

							for (final MappedQuery currentQuery : currentList) {
								final MappedQuery newQueryFrag = (MappedQuery) currentQuery.copy();
								// Add the FieldMapping for the current value
								newQueryFrag.mappings.add(FieldMapping.ofLiteral(gqWithSequence.name, subval_s.name));

								// With no contextual grouping for this sequence, the item is not
								// grouped on and a record count measure is added instead, under a
								// new unique name for each fragment; otherwise the renamed item
								// becomes the first grouping and each contextual grouping's column
								// is mapped from it.
								if (contextualWithSameSequenceId0.isEmpty()) {
									// Add a record count measure
									final QueryMeasure dummyCount = QueryMeasure.recordCount();
									dummyCount.name = uniqueName(QueryMeasure.describeFunction(dummyCount), usedNames);
									((AggregateQuery) newQueryFrag.input).measures.add(dummyCount);
								} else {
									// Add the new grouping, and FieldMappings for the contextual mappings
									((AggregateQuery) newQueryFrag.input).groupings.add(0, subval);
									for (Grouping gt : contextualWithSameSequenceId0) {
										newQueryFrag.mappings.add(FieldMapping.ofField(gt.name, subval.name));
									}
								}
								newList.add(newQueryFrag);
							}
						}
						currentList = newList;
					}
				}


				{ // Process measures, now groupings have been processed

					final List<Object> measuresWithSequenceKeys = new ArrayList<>(measuresWithSequence.keySet());
					// process in reverse order
					Collections.reverse(measuresWithSequenceKeys);
					// Measure sequences multiply the list again: each fragment gets the renamed
					// measure copy, the sequenced grouping's column set to the measure's name,
					// contextual function measures mapped from the copy, and contextual name
					// measures set to the measure's name.
					for (Object mqId : measuresWithSequenceKeys) {
						final Grouping s = measuresWithSequence.get(mqId);
						final List<QueryMeasure> contextualFuncWithSameSequenceId = contextualMeasuresFunction.get(mqId);
						final List<QueryMeasure> contextualFuncWithSameSequenceId0 = (contextualFuncWithSameSequenceId == null) 
								? Collections.<QueryMeasure>emptyList()
								: contextualFuncWithSameSequenceId;

						final List<MappedQuery> newList = new ArrayList<>();

						for (SingleSchemaBean x : s.sequence) {
							final QueryMeasure sq = (QueryMeasure) x;
							final QueryMeasure m = (QueryMeasure) sq.copyBean();
							m.name = uniqueName(sq.name, usedNames);

							for (final MappedQuery qf : currentList) {
								final MappedQuery newQueryFrag = (MappedQuery) qf.copy();
								((AggregateQuery) newQueryFrag.input).measures.add(m);
								newQueryFrag.mappings.add(FieldMapping.ofLiteral(s.name, sq.name));

								for (QueryMeasure cqmeasure : contextualFuncWithSameSequenceId0) {
									newQueryFrag.mappings.add(FieldMapping.ofField(cqmeasure.name, m.name));
								}

								if (contextualMeasuresName.get(mqId) != null) {
									for (QueryMeasure cqmeasure : contextualMeasuresName.get(mqId)) {
										newQueryFrag.mappings.add(FieldMapping.ofLiteral(cqmeasure.name, sq.name));
									}
								}

								newList.add(newQueryFrag);
							}
						}

						currentList = newList;
					}
				}





				// sort each query's mappings by field order
				final Comparator<FieldMapping> mapSorter = (a,b) -> coo.compare(a.name, b.name);
				// Mappings were appended in expansion order; sorting restores the original query's
				// column order in every fragment.
				for (MappedQuery mq : currentList) {
					mq.mappings.sort(mapSorter);
				}


				// now we produced a set of MappedQueries, each with fixed value for groupings and measures to be expanded 
				final AppendOperation appendOperation = new AppendOperation();
				appendOperation.inputs.addAll(currentList);

				// Override keys are the names of all original groupings in query order; the sort
				// directives pass on unchanged.
				appendOperation._overrideKeys = preProcess.stream().map(p -> p.inputField).collect(Collectors.toCollection(ArrayList::new));
				appendOperation._propagateCustomSort_preProcessDirective = preProcess;

				return appendOperation;
			}
			throw new IllegalStateException(messages[1]);
		}
	}

	/**
	 * Gets a name for title from UniqueNames given usedNames, then records it so later calls in
	 * the same expansion treat it as taken.
	 */
	private static String uniqueName(String title, SortedSet<String> usedNames) {
		final String u = UniqueNames.unique(title, usedNames);
		usedNames.add(u);
		return u;
	}


	/**
	 * Positions come from the unstripped copy, groupings first, then measures. Example: groupings
	 * [region, period] and measure [total] give 0, 1, 2, so total sorts after period.
	 */
	private static Comparator<String> groupOrderComparator(AggregateQuery query) {
		final Map<String, Integer> order = new HashMap<>();
		int i = 0;
		for (Grouping g : query.groupings) {
			order.put(g.name, i++);
		}
		for (QueryMeasure m : query.measures) {
			order.put(m.name, i++);
		}
		return (s1, s2) -> order.get(s1) - (order.get(s2));
	}



	/**
	 * Static entry point that wraps definition in a QueryContext and rewrites node with a fresh
	 * rewriter.
	 */
	public static QueryNode apply(QueryDefinition definition, QueryNode node) {
		return new SequenceQueryRewriter(new QueryContext(definition)).rewrite(node);
	}
	/**
	 * Exception texts indexed 0 to 4, assigned once by the static initializer below.
	 */
	private static final String[] messages;
	static { // decodes the length-prefixed message strings
		final String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int key = 7;
		int chunkLength = '"';
		int pos = 0;
		boolean secondPart = false;
		// Reads encoded in chunks, each later chunk preceded by a length char; when a part ends,
		// encoded, key, chunkLength and pos are reset once for a second part, and the next end
		// stops the loop.
		if (!encoded.isEmpty()) while (true) {
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 11;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 109;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 56;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 94;
						break;
				}
				// Each char is XORed with key ^ mask, where mask cycles through seven constants by
				// position within the chunk.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encoded.length()) {
				chunkLength = encoded.charAt(pos);
				pos++;
			} else if (!secondPart) {
				secondPart = true;
				encoded = "";
				key = 100;
				chunkLength = '!';
				pos = 0;
			} else {
				break;
			}
		}
		messages = decoded;
	}

}
