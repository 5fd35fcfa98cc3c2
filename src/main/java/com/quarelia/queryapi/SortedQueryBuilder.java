/*
 * Builds the sort part of a grid query from the spec's axes. buildSortOrder scans every axis
 * except the skipped one and allows at most one sort directive across them. fillSortResult turns
 * that directive into a QueryInput by combining three pieces: a sort taken from the directive's
 * cell query, a map from header coordinates to axis groupings, and the axis's sequence groupings.
 * buildSortDirective and buildRowMap raise ValidatingRestException when the spec does not meet
 * their rules, using texts from the messages table.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

class SortedQueryBuilder extends BaseQuery {
	/**
	 * Seven message texts, filled once in the static initializer and read by index at the throw
	 * sites.
	 */
	private static final String[] messages;
	// decodes the message strings used by this class
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'B';
		int pos = -1;
		int key = 67;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 86;
					break;
				default:
					mask = 49;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character after each chunk gives the next chunk's length; when the first packed
			// string runs out, the loop moves to the second with a new key and stops after it.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u001f';
			pos = -1;
			key = 7;
			lastPart = true;
		}
		messages = decoded;
	}
	public SortedQueryBuilder(QueryContext4 model, GridQueryInput spec, GridQueryOutput qh, ArrayList<AxisResult> inputKeys, boolean trace) {
		super(model, spec, qh, trace);
	}
	/**
	 * With three axes and skipAxisNo 1, only axes 0 and 2 are checked, and a directive on both
	 * throws. If no checked axis has a directive, the QueryInput comes back unfilled.
	 */
	public QueryInput buildSortOrder(int skipAxisNo) throws ValidatingRestException {
		QueryInput filter = new QueryInput();
		boolean seen = false;
		for (int axisNo = 0; axisNo < spec.axes.size(); axisNo++) {
			if (axisNo != skipAxisNo) {
				Axis ax = spec.axes.get(axisNo);
				AxisSortDirective sortDir = ax.sortDirective;
				if (sortDir != null) {
					if (seen)throw new ValidatingRestException(messages[3]);
					seen = true;
					fillSortResult(ax, sortDir, filter, ax.groupings);
				}
			}
		}
		return filter;
	}
	
	private void fillSortResult(Axis ax, AxisSortDirective sortDir, QueryInput result, ArrayList<AxisGrouping> axisGroups) throws ValidatingRestException {
		AxisGroupingSort primary = buildSortDirective(sortDir);
		List<AxisGrouping> groups = ax.groupings;
		LinkedHashMap<Grouping,Object> coords = buildRowMap(groups, sortDir.headerCoords);
		// Keeps only the axis groupings that are sequences, each passed through Grouping.copyOf.
		ArrayList<Grouping> reset = ax.groupings.stream().filter(Grouping::isSequence).map(Grouping::copyOf).collect(Collectors.toCollection(ArrayList::new));
		Connection3 existingDiffs = sortDir.differencesValue;
		// order
		result.sourceTable = primary;
		result.measureValues = coords;
		result.groupings = reset;
		// A directive without differences falls back to Connection3.VALUE, so context is not left
		// null.
		result.context = existingDiffs; if(result.context == null) { result.context = Connection3.VALUE;}
	}
	
	/**
	 * Looks up the cell query of the sort directive, checks that it is an aggregate over the default
	 * source with no groupings and a single measure, and builds the sort from that measure.
	 */
	private AxisGroupingSort buildSortDirective(AxisSortDirective sortDir) throws ValidatingRestException {
		QueryNode node = spec.cellQueries.get(sortDir.cellQueryKey);
		// The missing key is appended to the message so the bad reference can be seen.
		if(node == null) throw new ValidatingRestException(messages[6]+sortDir.cellQueryKey);
		if(!(node instanceof AggregateQuery)) throw new ValidatingRestException(messages[2]);
		AggregateQuery agg = (AggregateQuery)node;
		// An aggregate with no input counts as reading the default source.
		if(!(agg.input==null || agg.input instanceof DefaultQuerySource)) throw new ValidatingRestException(messages[0]);
		if(agg.groupings.isEmpty() && agg.measures.size()==1) {
			QueryMeasure m = agg.measures.get(0);
			AxisGroupingSort result = new AxisGroupingSort();
			// The sort is filled from the single measure through its QueryMeasure properties, then
			// takes its direction from the directive.
			BeanUtils3.copyInto(QueryMeasure.class, m, result);
			result.direction = sortDir.direction;
			return result;
		}
		else throw new ValidatingRestException(messages[1]);
	}
	
	/**
	 * Pairs values and groupings by position. For groupings [region, product] and values
	 * [AllMarker, "Sales"], only product gets an entry, holding "Sales".
	 */
	private static LinkedHashMap<Grouping,Object> buildRowMap(List<AxisGrouping> axisGroups, List<Object> rawValues) throws ValidatingRestException {
		assert rawValues.size() <= axisGroups.size();
		LinkedHashMap<Grouping,Object> coords = new LinkedHashMap<>();
		for(int i = 0; i < rawValues.size(); i++) {
			AxisGrouping ag = axisGroups.get(i);
			Object value = rawValues.get(i);
			if(value instanceof AllMarker) {continue;}
			Grouping g = Grouping.copyOf(ag);
			if (g.isSequence() && value instanceof String) {
				String label = (String)value;
				List<String> labels;
				if(g.isSequenceOfGroupings()) {
					labels = g.sequence.stream().map(s -> ((Grouping)s).name).collect(Collectors.toList());
				} else {
					labels = g.sequence.stream().map(a -> ((QueryMeasure)a).name).collect(Collectors.toList());
				}
				// A string value on a sequence grouping must equal one of the member names, or the
				// error lists the rejected label and the allowed ones.
				if(labels.contains(label) == false) throw new ValidatingRestException(messages[5]+label+messages[4]+labels);
			}
			coords.put(g,value);
		}
		return coords;
	}
	
	
}
