package com.quarelia.queryapi;

import com.quarelia.FormatSymbols;
import com.quarelia.NumberFormats;
import com.quarelia.ValueParser;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.ValueUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FilterBuilder
{
	public static final AggregateQuery buildQuery(
			QueryContext4 context, // Provides the input of the query
			List<? extends Grouping> grouping) // Grouping dimensions to add to the query
	{
		AggregateQuery query = new AggregateQuery();
		query.input = context.getRoot();
		
		if (grouping.isEmpty()) {
			// No grouping dimensions have been selected
			return query;
		}
		
		// Build the grouping dimensions
		Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (Grouping node : grouping) {
			// Make the name unique (case-insensitive) among the dimensions added so far
			Grouping clone = (Grouping) node.copy();
			if (clone.name == null) {
				clone.name = strings[5];
			}
			clone.name = UniqueNames.makeUnique(clone.name, names, true);
			names.add(clone.name);
			
			// Add a copy of the dimension to the query
			query.groupings.add(Grouping.copyOf(clone));
		}
		
		return query;
	}
	
	public static Map<Grouping, Object> resolveContextValues(SchemaFieldsQueryOutput output, Map<Grouping, Object> contextValues) {
		Map<Grouping, Object> resolved = new HashMap<Grouping, Object>(contextValues.size());
		for (Grouping field : contextValues.keySet()) {
			Object value = contextValues.get(field);
			
			if (value instanceof SequenceValue) {
				// Context value is already resolved - use it as-is
				resolved.put(field, value);
				
			} else if (value instanceof DifferenceMarker) {
				// Difference marker - copy as-is
				resolved.put(field, value);
				
			} else if (value instanceof AllMarker) {
				// All marker - copy as-is
				resolved.put(field, value);
				
			} else if (field.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
				// Find the matching sequence item in the input field value
				Grouping item = findSequenceItem(contextValues, field);
				
				// Convert the value to the type of the item's input field
				value = resolveFieldValue(output, item, value);
				
				// Store a sequence value (pairs the sequence item with its value)
				resolved.put(field, new SequenceValue(item, value));
				
			} else {
				// Copy field value for contextual fields that are not part of a sequence
				resolved.put(field, value);
			}
		}
		
		return resolved;
	}
	
	public static Grouping findSequenceItem(Map<Grouping, Object> dataFields, Grouping contextSequenceField) {
		// Find the matching sequence field (match by id)
		Grouping seqField = dataFields.keySet().stream()
				.filter(candidate -> candidate.isSequenceOfGroupings()) // Select data values that are sequences
				.filter(candidate -> ValueUtils.equalObjects(candidate.id, contextSequenceField.sequenceId)) // Select data values that match the context field
				.reduce((a, b) -> { throw new IllegalStateException(); }) // Ensure only one sequence found
				.orElseThrow(() -> new IllegalStateException(strings[2]));
		
		// Get the current field value
		Object seqValue = dataFields.get(seqField);
		
		// Find the selected sequence item for the field value
		return findItemByName(seqField, seqValue);
	}
	
	public static Grouping findItemByName(Grouping seq, Object value) {
		return seq.sequence.stream()
				.map(n -> (Grouping) n)
				.filter(candidate -> ValueUtils.equalObjects(candidate.name, value)) // Select item matching value in sequence
				.reduce((a, b) -> { throw new IllegalStateException(); }) // Ensure only one item matches
				.orElseThrow(() -> new IllegalStateException(strings[1] + value));
	}
	
	public static QueryMeasure findValueByName(Grouping seq, Object value) {
		return seq.sequence.stream()
				.map(n -> (QueryMeasure) n)
				.filter(candidate -> ValueUtils.equalObjects(candidate.name, value)) // Select item matching value in sequence
				.reduce((a, b) -> { throw new IllegalStateException(); }) // Ensure only one item matches
				.orElseThrow(() -> new IllegalStateException(strings[0] + value));
	}
	
	static Object resolveFieldValue(SchemaFieldsQueryOutput output, Grouping grouping, Object value) {
		if (value instanceof String) {
			// Find the matching input field (by name)
			SchemaField field = output.fields.stream()
					.filter(candidate -> candidate.name.equals(grouping.inputField))
					.reduce((a, b) -> { throw new IllegalStateException(); }) // Ensure only one column found
					.orElseThrow(() -> new IllegalStateException()); // No column found
			
			// Convert the string to the type of the input field
			switch (field.type) {
			case NUMBER:
				// Parse locale-independent numbers first, then localized numbers if that fails
				try {
					value = Double.parseDouble((String) value);
				} catch (NumberFormatException e) {
					try {
						Locale locale = Locales.getDefault();
						DecimalFormat numberFormat = NumberFormats.getNumberFormat(locale);
						SizeAndTimeFormatter sizeAndTimeFormat = SizeAndTimeFormatter.forLocale(locale);
						FormatSymbols formatSymbols = new FormatSymbols();
						value = ValueParser.parseDoubleWith((String) value, formatSymbols, numberFormat, sizeAndTimeFormat, true);
					} catch (ParseException e2) {
						throw new IllegalStateException(strings[6] + value);
					}
				}
				break;
				
			case DATE:
			case RANGE_DATE:
				// Dates and times are not supported
				throw new UnsupportedOperationException(strings[3]);
				
			default:
				// Other types are used as-is
				break;
			}
		}
		
		return value;
	}
	
	public static Filter2 buildFilter(Map<Grouping, Set<Object>> predicates) {
		// No predicates - no filter
		if (predicates.isEmpty()) {
			return null;
		}
		
		// The predicates of different fields are AND-ed together
		FilterType topLevelType = FilterType.AND;
		
		Filter2 topLevelFilter = buildFilterGroup(predicates, topLevelType);
		
		return topLevelFilter;
	}
	
	private static Filter2 buildFilterGroup(Map<Grouping, Set<Object>> predicates, FilterType type) {
		Filter2 groupFilter = new Filter2();
		groupFilter.type = type;
		
		groupFilter.filters = new ArrayList<Filter2>();
		for (Grouping field : predicates.keySet()) {
			Set<Object> values = predicates.get(field);
			
			// Skip fields that produce no filter
			Filter2 childFilter = buildFieldFilter(field, values);
			if (childFilter != null) {
				groupFilter.filters.add(childFilter);
			}
		}
		
		// If there's only one filter, use it directly instead of wrapping it
		if (groupFilter.filters.size() == 1) {
			return groupFilter.filters.get(0);
		} else {
			return groupFilter;
		}
	}
	
	public static Filter2 buildFieldFilter(Grouping field, Set<Object> values) {
		if (field.type == GroupingType.SEQUENCE) {
			throw new IllegalStateException();
		
		} else if (field.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
			// Group the values by sequence item; the subsets of predicates are OR-ed together
			
			Map<Grouping, Set<Object>> groupPredicates = new HashMap<Grouping, Set<Object>>();
			for (SequenceValue value : (Set<SequenceValue>) (Set) values) {
				Set<Object> subPredicate = groupPredicates.get(value.sequenceItem);
				if (subPredicate == null) {
					subPredicate = new HashSet<Object>();
					groupPredicates.put(value.sequenceItem, subPredicate);
				}
				subPredicate.add(value.value);
			}
			
			return buildFilterGroup(groupPredicates, FilterType.OR);
			
		} else {
			// Regular field: the input field is required
			
			if (field.inputField == null) {
				throw new IllegalStateException(strings[4]);
			}
			
			// Add a filter to remove records that don't match any of the selected values of the field
			Filter2 f = new Filter2();
			f.type = FilterType.FIELD_VALUE;
			f.inputField = field.inputField;
			f.operator = FilterOperator.IN;
			f.value = new ArrayList<Object>(values);
			return f;
		}
	}
	
	public static Filter2 buildEqualsFilter(Grouping field, Object value) {
		if (field.type == GroupingType.SEQUENCE) {
			// Sequences are not filtered
			return Filter2.and();
			
		} else if (field.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
			// Map sequence item values to contextual value
			if (value instanceof SequenceValue) {
				// Context value has been resolved as a sequence item
				SequenceValue sv = (SequenceValue) value;
				return buildEqualsFilter(sv.sequenceItem, sv.value);
			} else {
				// Value isn't a sequence
				throw new IllegalStateException(strings[7] + value);
			}
			
		} else {
			// Regular field types
			
			if (value instanceof DifferenceMarker) {
				// Difference markers are not supported here
				throw new IllegalStateException();
			}
			
			if (value instanceof AllMarker) {
				// All markers are not supported here
				throw new IllegalStateException();
			}
			
			// Regular field with simple format
			Filter2 f = new Filter2();
			f.type = FilterType.FIELD_VALUE;
			f.inputField = field.inputField;
			f.operator = FilterOperator.EQUALS;
			f.value = value;
			return f;
		}
	}


	private static final String[] strings;

	// Decodes the string table (two encoded blocks with different keys)
	static {
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0017';
		int pos = -1;
		int key = 32;
		boolean lastPart = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 26;
					break;
				}
				chars[index] ^= (char) (key ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Continue with the second block
			lastPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0005';
			pos = -1;
			key = 100;
		}
		strings = decoded;
	}
}
