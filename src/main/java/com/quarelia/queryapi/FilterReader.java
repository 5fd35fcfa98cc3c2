package com.quarelia.queryapi;

import com.google.common.base.Objects;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

class FilterReader {

	private static final int maxPasses = 300;

	private static final String[] messages;

	static {
		// decode the message table
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000e';
		int position = -1;
		if (encodedLength == 0) messages = decoded; else outer: while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int charIndex = 0;
			int limit = charCount;
			char[] buffer = chars;
			int key = 96;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int currentKey = key;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int keyValue = currentKey;
						char original = target[targetIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 10;
								break;
							case 1:
								mask = 34;
								break;
							case 2:
								mask = 41;
								break;
							case 3:
								mask = 78;
								break;
							case 4:
								mask = 119;
								break;
							case 5:
								mask = 19;
								break;
							default:
								mask = 73;
								break;
						}
						out[outIndex] = (char) (original ^ (keyValue ^ mask));
						charIndex++;
						if (key != 0) {
							break;
						}
						currentKey = key;
						target = buffer;
						targetIndex = key;
					}
					state = 1;
					continue;
				}
				int currentLimit = limit;
				char[] target = buffer;
				int currentKey = key;
				limit = currentLimit;
				if (currentLimit <= charIndex) {
					String message = new String(buffer).intern();
					int lastLimit = limit;
					decoded[index++] = message;
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					messages = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	Filter2 simplify(final Filter2 filter) {

		if ((filter == null) || filter.isSimple() || filter.isNested()) {
			return filter;
		}

		Filter2 simplified = preProcessFilter(filter.copy());

		// Repeat until no more changes
		int passes = 0;
		while (true) {

			final Filter2 base = simplified.copy();

			simplified = simplifyANDs(simplified);
			simplified = simplifyORs(simplified);

			// prevent infinite loop if simplification is not reducing the filter
			if (passes++ == maxPasses) {
				ErrorReporter2.report((Object) (messages[1] + JsonBinder.plainCopy.toJson(filter)));
				return simplified;
			}

			if (base.equals(simplified)) {
				return simplified;
			}
		}
	}

	private Filter2 preProcessFilter(final Filter2 filter) {
		Filter2 simplified = filter;

		simplified = FilterNormalizer.normalizedCopy(simplified);

		simplified = dispatchByType(simplified, f -> mapFilters(f, this::preProcessFilter), f -> mapFilters(f, this::preProcessFilter), f -> mapFilters(f, this::preProcessFilter), f -> {
			if ((f.operator == FilterOperator.NOT_EQUALS) && (f.value != null)) {
				return new Filter2(FilterType.OR,
						f.copy(),
						new Filter2(f.inputField, FilterOperator.EQUALS, null));
			} else if ((f.operator == FilterOperator.IN) && ((List<?>) f.value).contains(null)) {
				// (IN, [10, 20, null, null, 30, null]) => (OR, [(IN, [10, 20, 30]), (EQUALS, null)])

				final ArrayList<Object> values = new ArrayList<>((List<?>) f.value);
				values.removeIf(o1 -> o1 == null);

				Filter2 replacement;
				if (values.size() == 1) {
					replacement = new Filter2(f.inputField, FilterOperator.EQUALS, values.get(0));
				} else {
					replacement = new Filter2(f.inputField, FilterOperator.IN, values);
				}

				return new Filter2(FilterType.OR,
						replacement,
						new Filter2(f.inputField, FilterOperator.EQUALS, null));
			}
			return f;
		}, f -> f);

		// remove any nots here
		simplified = removeNots(simplified);

		return simplified;
	}

    private Filter2 removeNots(final Filter2 filter) {
		return dispatchByType(filter, f -> mapFilters(f, this::removeNots), f -> mapFilters(f, this::removeNots), f -> negate(FilterUtils.getSingleFilter(f)), f -> f, f -> f);
	}

	private Filter2 negate(final Filter2 filter) {

		return dispatchByType(filter,
				// not (and [field=1, field=2]) === or [not (field = 1), not (field = 2)]
				f -> {
					final Filter2 f1 = new Filter2();
                    f1.type = FilterType.OR;
					f1.filters = f.filters;

					// negate each of the new criteria then constructing the above AND or ORs (thus propagating the NOT)
					return mapFilters(f1, this::negate);
				},
				// not (or [field=1, field=2]) === and [not (field = 1), not (field = 2)]
				f -> {
					final Filter2 f1 = new Filter2();
                    f1.type = FilterType.AND;
					f1.filters = f.filters;
					return mapFilters(f1, this::negate);
				},
				// negate NOTed filters, propagating NOTs while reducing the depth of the tree
				f -> removeNots(FilterUtils.getSingleFilter(f)),
				// negate field criteria
				this::expandFieldValue,
				// FIELD_HAVING filters are wrapped in a NOT
				f -> {
					final Filter2 n = new Filter2();
					n.type = FilterType.NOT;
					n.filters = new ArrayList<>();
					n.filters.add(f);
					return n;
				});
	}

	private Filter2 expandFieldValue(final Filter2 filter) {
		if (!filter.type.equals(FilterType.FIELD_VALUE)) {
			throw new IllegalStateException();
		}

		switch (filter.operator) {

		// no equivalent negated operator

		case LIKE:
			if (filter.value == null) {
				//  NOT (like null) should be equivalent to (<> null)
				return new Filter2(filter.inputField, FilterOperator.NOT_EQUALS, null);
			}

			return new Filter2(FilterType.OR,
					new Filter2(FilterType.NOT, filter),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));

		case BETWEEN:
		case IN:
			return new Filter2(FilterType.OR,
					new Filter2(FilterType.NOT, filter),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));


		// NOT (field = null)  =>  (field <> null)
		// NOT (field <> x)  =>  (field = x)
		case EQUALS:
			if (filter.value == null) {
				return new Filter2(filter.inputField, FilterOperator.NOT_EQUALS, null);
			}

			return new Filter2(FilterType.OR,
					new Filter2(filter.inputField, FilterOperator.NOT_EQUALS, filter.value),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));

		case NOT_EQUALS:
			return new Filter2(filter.inputField, FilterOperator.EQUALS, filter.value);

		case GREATER_THAN:
			return new Filter2(FilterType.OR,
					new Filter2(filter.inputField, FilterOperator.LESS_THAN_OR_EQUAL, filter.value),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));

		case GREATER_THAN_OR_EQUAL:
			return new Filter2(FilterType.OR,
					new Filter2(filter.inputField, FilterOperator.LESS_THAN, filter.value),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));

		case LESS_THAN:
			return new Filter2(FilterType.OR,
					new Filter2(filter.inputField, FilterOperator.GREATER_THAN_OR_EQUAL, filter.value),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));

		case LESS_THAN_OR_EQUAL:
			return new Filter2(FilterType.OR,
					new Filter2(filter.inputField, FilterOperator.GREATER_THAN, filter.value),
					new Filter2(filter.inputField, FilterOperator.EQUALS, null));
		}

		return filter;
	}

    private Filter2 simplifyORs(final Filter2 filter) {
		return dispatchByType(
			filter,
			f -> mapFilters(f, this::simplifyORs),
			this::flattenOr,
			f -> mapFilters(f, this::simplifyORs),
			f -> f,
			f -> f);
	}

	private Filter2 flattenOr(final Filter2 orFilter) {

		if (!orFilter.type.equals(FilterType.OR) || orFilter.filters == null) {
			throw new IllegalStateException();
		}

		// OR with no criteria
		if (orFilter.filters.isEmpty()) {
			return Filter2.or();
		}

		// OR with one filter
		if (orFilter.filters.size() == 1) {
			return FilterUtils.getSingleFilter(orFilter);
		}

		final Set<Filter2> flattened = new HashSet<>();

		for (final Filter2 filter : orFilter.filters) {

			// a simple filter replaces the whole OR
			if (filter.isSimple()) {
				return filter;
			}

			// nested filters are left out of the OR
			if (filter.isNested()) {
				continue;
			}

			// flatten OR into filters --- if OR then merge else append
			if (filter.type.equals(FilterType.OR)) {
				flattened.addAll(filter.filters.stream().map(this::simplifyORs).collect(Collectors.toSet()));
			} else {
				flattened.add(simplifyORs(filter));
			}
		}

		final Filter2 f = new Filter2();
        f.type = FilterType.OR;
		f.filters = sortedCopy(flattened);
		return f;
	}

	private Filter2 simplifyANDs(final Filter2 filter) {
		return dispatchByType(
			filter,
			this::flattenAnd,
			f -> mapFilters(f, this::simplifyANDs),
			f -> mapFilters(f, this::simplifyANDs),
			f -> f,
			f -> f);
	}

	private Filter2 flattenAnd(final Filter2 andFilter) {

		if (!andFilter.type.equals(FilterType.AND) || andFilter.filters == null) {
			throw new IllegalStateException();
		}

		// AND with no criteria
		if (andFilter.filters.isEmpty()) {
			return Filter2.and();
		}

		// AND with one filter
		if (andFilter.filters.size() == 1) {
			return FilterUtils.getSingleFilter(andFilter);
		}

		final Set<Filter2> flattened = new HashSet<>();

		for (final Filter2 filter : andFilter.filters) {

			// simple filters are left out of the AND
			if (filter.isSimple()) {
				continue;
			}

			// a nested filter replaces the whole AND
			if (filter.isNested()) {
				return filter;
			}

			// flatten AND into filters --- if AND then merge else append
			if (filter.type.equals(FilterType.AND)) {
				// flatten the nested AND filter's sub-filters into this new filter list
				flattened.addAll(filter.filters.stream().map(this::simplifyANDs).collect(Collectors.toSet()));
			} else {
				flattened.add(simplifyANDs(filter));
			}
		}

		final Filter2 f = new Filter2();
        f.type = FilterType.AND;
		f.filters = sortedCopy(flattened);
		return f;

	}

	private Filter2 mapFilters(final Filter2 parent, final Function<Filter2, Filter2> fn) {
		final Filter2 f = new Filter2();
        f.type = parent.type;
		// map and replace each filter
		f.filters = new ArrayList<Filter2>();
		for (final Filter2 filter : parent.filters) {
			f.filters.add(fn.apply(filter));
		}
		return f;
	}

	/**
	 *  Call the appropriate method of processing depending on the type of this filter
	 */
    private static Filter2 dispatchByType(final Filter2 filter, final Function<Filter2, Filter2> fAnd, final Function<Filter2, Filter2> fOr, final Function<Filter2, Filter2> fNot, final Function<Filter2, Filter2> fCriteria, final Function<Filter2, Filter2> fHaving) {
		switch (filter.type) {
			case AND : return fAnd.apply(filter);
			case OR : return fOr.apply(filter);
			case NOT : return fNot.apply(filter);
			case FIELD_HAVING : return fHaving.apply(filter);
			case FIELD_VALUE : return fCriteria.apply(filter);
			default: throw new IllegalStateException(messages[2] + filter.type + messages[0]);
		}
	}

	private <K extends ReflectiveBean> ArrayList<K> sortedCopy(final Collection<K> values) {
        final ArrayList<K> sorted = new ArrayList<>();
		sorted.addAll(values);
		
		Collections.sort(sorted, (o1, o2) -> {
		    if (Objects.equal(o1, o2)) return 0;
		    if (o1 == null) return -1;
		    if (o2 == null) return 1;
		    
		    return Integer.compare(o1.hashCode(), o2.hashCode());
		});
		return sorted;
	}

}
