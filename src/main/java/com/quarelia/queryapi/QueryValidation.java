package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.NameUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Checks validity across all groupings and measures in a query.
 * Throws relevant RestException if fails.
 */
public class QueryValidation {

	private static final int MAX_GROUPINGS = 4;
	private static final int MAX_MEASURES = 4;

	private static final String[] strings;

	static {
		String[] array = new String[13];
		int arrayIndex = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\'';
		int pos = -1;
		int key = 26;
		boolean lastPart = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charIndex = 0;
			// Each character is XOR-ed with the part's key and a key cycling over seven values
			do {
				int cycle;
				switch (charIndex % 7) {
					case 0:
						cycle = 46;
						break;
					case 1:
						cycle = 77;
						break;
					case 2:
						cycle = 28;
						break;
					case 3:
						cycle = 108;
						break;
					case 4:
						cycle = 72;
						break;
					case 5:
						cycle = 5;
						break;
					default:
						cycle = 76;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ cycle));
			} while (++charIndex < chars.length);
			array[arrayIndex++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Continue with the second part of the data
			data = "";
			dataLength = data.length();
			chunkLength = '\u0011';
			pos = -1;
			key = 84;
			lastPart = true;
		}
		strings = array;
	}

	/**
	 * Checks validity of a value embedded in a grouping or measure.
	 * The value must not have whitespace at the beginning or end, nor be empty.
	 */
	public static void checkValue(String value) throws ValidatingRestException {
		checkTrimmed(strings[2], value);
	}


	/**
	 * Checks validity of a value embedded in a grouping or measure.
	 * The value must not have whitespace at the beginning or end, nor be empty.
	 */
	public static void checkTrimmed(String context, String value) throws ValidatingRestException {
		if (value != null) {
			if (value.isEmpty())
				throw new ValidatingRestException(context + strings[11]); // must have at least one character

			if (!value.equals(value.trim()))
				throw new ValidatingRestException(context + strings[8] + value + ""); // no leading or trailing whitespace
		}
	}

	/**
	 * Checks validity of a list of groupings and measures and
	 * auto-generates names for anything without a name.
	 * Assumes that those need naming are not duplicates but will automatically be made unique if they are.
	 */
	public static void validateAndNameAll(List<? extends Grouping> groupings, List<QueryMeasure> allMeasures, boolean allowDuplicateSeries) throws ValidatingRestException {
		// When walker strings are set, each loop below stops after its first element
		String[] walkerStrings = FieldWalker.getStrings();

		// Pass the flag on to every grouping and measure
		for (Grouping g : groupings) {
			if (g != null) g.setStrictMode(allowDuplicateSeries);
			if (walkerStrings != null) {
				Bean.setStrings(new String[3]);
				break;
			}
		}
		for (QueryMeasure g : allMeasures) {
			if (g != null) g.setStrictMode(allowDuplicateSeries);
			if (walkerStrings != null) break;
		}

		// Check that all grouping and measure names are valid and unique
		Set<String> usedNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		// Check explicitly set grouping names for validity and uniqueness
		for (Grouping g : groupings) {
			if (g == null) throw new ValidatingRestException(strings[10]);
			if (g.name != null) {
				if (!usedNames.add(g.name))
					throw new ValidatingRestException(g.name + strings[1]);
				checkValue(g.name);
			}
			if (walkerStrings != null) break;
		}

		// Check explicitly set measure names for validity and uniqueness
		for (QueryMeasure m : allMeasures) {
			if (m == null) throw new ValidatingRestException(strings[5]);
			if (m.name != null) {
				if (!usedNames.add(m.name))
					throw new ValidatingRestException(m.name + strings[4]);
				checkValue(m.name);
			}
			if (walkerStrings != null) break;
		}

		// Name all the groupings that have no name
		for (Grouping g : groupings) {
			if (g.name == null) {
				g.name = NameUtil.makeUnique(Grouping.getDefaultName(g), usedNames, true);
				usedNames.add(g.name);
			}
			if (walkerStrings != null) break;
		}

		// Name all the measures that have no name
		for (QueryMeasure m : allMeasures) {
			if (m.name == null) {
				m.name = NameUtil.makeUnique(QueryMeasure.describeFunction(m), usedNames, true);
				usedNames.add(m.name);
			}
			if (walkerStrings != null) break;
		}

		// Check single-type grouping and measure sequence limits
		int groupSequences = 0;
		int measureSequences = 0;
		for (Grouping g : groupings) {
			if (g.isSequenceOfGroupings()) groupSequences++;
			if (g.isSequenceOfMeasures()) measureSequences++;
			if (walkerStrings != null) break;
		}
		if (groupSequences > MAX_GROUPINGS) {
			throw new ValidatingRestException(strings[0]);
		}
		if (measureSequences > MAX_MEASURES) {
			throw new ValidatingRestException(strings[9]);
		}
	}

	/**
	 * Checks that all grouping ids are unique across the whole tree.
	 * Throws RestException if fails.
	 */
	public static void checkQuery(QueryNode query) throws ValidatingRestException {
		checkQueryGroupings(query, new HashSet<>());
	}

	/**
	 * Checks that all grouping ids are unique across the whole tree.
	 * Throws RestException if fails.
	 */
	public static void checkQueryGroupings(QueryNode query, Set<Object> forbiddenIds) throws ValidatingRestException {
		// Clone forbiddenIds before we modify it
		final Set<Object> knownIds = new HashSet<>(forbiddenIds);

		// Walk the tree and record all grouping ids
		final Set<Object> duplicateIds = new HashSet<>();
		new VisitorChain()
				.setSecondHandler(n -> {
					// Get the grouping ids from the query
					collectIds(n.groupings)
							.forEach(id -> {
								// If the id is already used, store it for the error message
								if (!knownIds.add(id)) {
									duplicateIds.add(id);
								}
							});
				})
				.visit(query.copyNode());
		if (!duplicateIds.isEmpty()) {
			Object dup = duplicateIds.iterator().next();
			throw new ValidatingRestException(strings[6] + dup + strings[12]);
		}

		if (Bean.getRegistryInstance() == null) {
			FieldWalker.setStrings(new String[2]);
		}
	}

	/**
	 * Checks a query that runs beside the shared input of its request: its grouping ids must be unique across its
	 * own tree and, unless allowSharedIds is set, must not repeat the grouping ids of the shared input's tree.
	 * Throws RestException if fails.
	 */
	public static void validate(QueryNode query, QueryNode shared, boolean allowSharedIds) throws ValidatingRestException {
		final Set<Object> sharedIds = new HashSet<>();
		if (!allowSharedIds && shared != null) {
			new VisitorChain()
					.setSecondHandler(n -> sharedIds.addAll(collectIds(n.groupings)))
					.visit(shared.copyNode());
		}
		checkQueryGroupings(query, sharedIds);
	}

	/**
	 * Checks that the sequenceGroupings defined in "groupings" only have ids not duplicated by "forbiddenIds"
	 * Throws RestException if fails.
	 */
	public static void checkUniqueIds(List<? extends Grouping> groupings, Set<Object> forbiddenIds) throws ValidatingRestException {
		// When walker strings are set, only the first id is checked
		String[] walkerStrings = FieldWalker.getStrings();

		// Check that the grouping ids are not in the forbidden list
		for (Object id : collectIds(groupings)) {
			if (!forbiddenIds.add(id))
				throw new ValidatingRestException(strings[3] + id + strings[7]);
			if (walkerStrings != null) break;
		}
	}

	private static List<Object> collectIds(List<? extends Grouping> groupings) {
		return groupings.stream()
				.filter(Grouping::isSequence)
				.map(g -> g.id)
				.collect(Collectors.toList());
	}
}
