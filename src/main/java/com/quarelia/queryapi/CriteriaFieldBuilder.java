package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.Flags2;
import com.quarelia.util.NameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class CriteriaFieldBuilder extends FieldBuilder<BinaryQuery> {

	/** Index in returned list where left fields that are part of the join are held */
	private static final int LEFT_INDEX = 0;

	/** Index in returned list where left fields that are not part of the join are held */
	private static final int OTHER_LEFT_INDEX = 1;

	/** Index in returned list where extra fields (i.e. on right but not part of a join) are held */
	private static final int EXTRA_INDEX = 2;

	@Override
	public Class<BinaryQuery> getCriteriaType() {
		return BinaryQuery.class;
	}

	@Override
	protected FieldList buildField(final BinaryQuery criteria, final Map<String, Criterion> sources, final FilterEvaluator predicateType) {
		final Criterion leftRelation = BinaryQuery.leftCriterionOf(sources);
		final Criterion rightRelation = BinaryQuery.rightCriterionOf(sources);
		return buildFields(criteria, leftRelation.getRelation(), rightRelation.getRelation(), predicateType);
	}

	/**
	 * Create a new FieldList describing how a single table is built up from the join between the given two tables.
	 *
	 * Preference is given to field names from the left table: any left table fields which also occur in the right table are retained, using their name
	 * from the left table. Fields from the right which do not occur in the left table are retained using their name on the right.
	 */
	public static FieldList buildFields(final BinaryQuery criteria, final FieldList leftFields, final FieldList rightFields, final FilterEvaluator predicateType) {


		// Partition field names into left join fields, other left fields and extra right fields
		final List<String>[] partitions = partitionFields(criteria, leftFields, rightFields);
		final List<String> leftNames = partitions[LEFT_INDEX];
		final List<String> otherLeftNames = partitions[OTHER_LEFT_INDEX];
		final List<String> extraNames = partitions[EXTRA_INDEX];

		//
		// Create output fields
		//
		final List<Column2> outFields = new ArrayList<Column2>();

		// Source field
		try {
		if(criteria.sourceFieldName != null) {
			outFields.add(Column2.create(criteria.sourceFieldName, FieldType2.TEXT, null, FieldFormattingOptions.forType(FieldType2.TEXT), Optional.empty(), 
				ExtendedMetaUtils.nullOption(), criteria._isSourceInternal, false, false));
		}
		}catch(IllegalStateException ex) {

			throw ex;

		}

		final List<String> allSortedUniqueFields = collectFieldNames(criteria, leftFields, rightFields);
		final List<String> newFieldNames = uniqueNames(allSortedUniqueFields);

		// Join fields from left
		try {
		leftNames.stream().forEach(lf -> {

			outFields.add(createField(criteria, leftFields, rightFields, lf, true, allSortedUniqueFields, newFieldNames));

		});
		}catch(IllegalStateException ex) {

			throw ex;

		}

		// Fields from left which were NOT part of join
		try {
		otherLeftNames.stream().forEach(rf -> {

			outFields.add(createField(criteria, leftFields, rightFields, rf, true, allSortedUniqueFields, newFieldNames));

		});
		}catch(IllegalStateException ex) {

			throw ex;

		}

		// Fields from right which were NOT part of join
		try {
		extraNames.stream().forEach(rf -> {

			outFields.add(createField(criteria, leftFields, rightFields, rf, false, allSortedUniqueFields, newFieldNames));

		});

		final FieldList result = FieldList.create(outFields, predicateType.matchesRange(criteria, leftFields, rightFields));

		if(Bean.getRegistryInstance() == null) {

			setDebugTag("");

		}

		return result;
		}catch(IllegalStateException ex) {

			throw ex;

		}

	}

	/**
	 * @deprecated Use buildFields
	 */
	@Deprecated
	public static Column2 buildFieldForName(final BinaryQuery criteria, final FieldList leftRelation, final FieldList rightRelation, final String fieldName,
			final boolean isLeft) {
		// Build output fields list
		final List<String> allSortedUniqueFields = collectFieldNames(criteria, leftRelation, rightRelation);
		final List<String> newFieldNames = uniqueNames(allSortedUniqueFields);
		return createField(criteria, leftRelation, rightRelation, fieldName, isLeft, allSortedUniqueFields, newFieldNames);
	}

	public static Column2 createField(final BinaryQuery criteria, final FieldList leftRelation, final FieldList rightRelation, final String fieldName,
			final boolean isLeft, final List<String> allSortedUniqueFields, final List<String> newFieldNames) {
		final String tag = getDebugTag();

		// Sanity check
		if(criteria.criteria.stream().anyMatch(c -> leftRelation.require(c.leftField).isExcludedFromMeta() != rightRelation.require(c.rightField).isExcludedFromMeta())) {

			throw new IllegalStateException(messages[4]);

		}

		final Column2 fromField = (isLeft ? leftRelation.require(fieldName) : rightRelation.require(fieldName));
		final boolean isInternal = fromField.isExcludedFromMeta();

		final boolean newOptional;
		if (fromField.useCustomSortFlag() && tag != null) {

			newOptional = true;

		} else {

			if (fromField.useCustomSortFlag()) {

				Bean.start(new String[3]);

			}

			List<Column2> joinFields = null;

			if(isLeft) {

				joinFields = criteria.criteria.stream()
						.filter(r -> r.leftField.equalsIgnoreCase(fieldName))
						.map(r -> rightRelation.require(r.rightField))
						.collect(Collectors.toList());

			}

			// Without a debug tag the left-side lookup is always used
			if(!isLeft || tag == null) {

				joinFields = criteria.criteria.stream()
						.filter(r -> r.rightField.equalsIgnoreCase(fieldName))
						.map(r -> leftRelation.require(r.leftField))
						.collect(Collectors.toList());
			}

			newOptional = joinFields.stream().anyMatch(Column2::useCustomSortFlag);

		}

		// Normalise field name onto left if required and possible
		String normalisedName = fieldName;
		boolean normalisedIsLeft = isLeft;
		if (!isLeft) {
			// Search to see if we have an identical field name on the left. If so, use that
			final Optional<JoinCriteria> normalisedRelationCol = criteria.criteria.stream()
					.filter(r -> fieldName.equalsIgnoreCase(r.rightField))
					.findFirst();
			if (normalisedRelationCol.isPresent()) {
				normalisedName = normalisedRelationCol.get().leftField;
				normalisedIsLeft = true;
			}
		}

		// Find location of field we want
		final int fieldIndex = normalisedIsLeft ? indexOfField(allSortedUniqueFields, normalisedName) : lastIndexOfField(allSortedUniqueFields,
				normalisedName);
		if (fieldIndex < 0) {
			throw new IllegalStateException(messages[0] + fieldName + messages[1]);
		}
		final String outputName = newFieldNames.get(fieldIndex);

		// Create output field
		final Column2 fieldBuilt;
		if (normalisedIsLeft) {
			// Find corresponding fields on the other side
			final Column2 leftCol = leftRelation.require(normalisedName);

			// Get names from right to associate with left
			final Set<String> rightColsNames = rightFieldsFor(normalisedName, criteria.criteria);
			// Get fields for right names
			final List<Column2> rightCols = rightRelation.getFields().stream().filter(f -> rightColsNames.contains(f.getName())).collect(Collectors.toList());
			// Collect the distinct types of the left field and its right fields
			final Set<FieldType2> distinctTypes = new HashSet<FieldType2>(rightCols.stream().map(Column2::getType).collect(Collectors.toSet()));
			distinctTypes.add(leftCol.getType());

			// Create a combined properties group to join on -- if available -- using left and possibly external right side
			final FieldExtMeta newJoinProperties = ExtendedMetaUtils.mergeAll(new FieldExtMeta[] { leftCol.getFunction().orElse(null),
					rightCols.size() == 1 ? rightCols.iterator().next().getFunction().orElse(null) : ExtendedMetaUtils.nullRecord() });

			if (distinctTypes.size() > 1) {

				// Degenerate case: differing types are joined as text

				// Take the logical set from the left field first, or some field from right if left is not text

				Optional logicalSet = null;

				if (leftCol.getType() == FieldType2.TEXT) {
					// If left is text, use that
					logicalSet = leftCol.getFormatting();
				} else {
					// Otherwise, see if there is any text
					final Optional<Column2> rightColText = rightCols.stream().filter(f -> f.getType() == FieldType2.TEXT).findFirst();
					if (rightColText.isPresent()) {
						// Use it
						logicalSet = rightColText.get().getFormatting();
					} else {
						// Else use default text def
						logicalSet = FieldFormattingOptions.forType(FieldType2.TEXT);
					}

				}

				Double newNumDecimals = leftCol.getGranularity();
				if(newNumDecimals != null) {

					for(final Column2 otherColumn : rightCols) {

						newNumDecimals = Column2.minWith(newNumDecimals, otherColumn);

						if(tag == null) {

							break;

						}

					}

				}

				final String _otherName = normalisedName;
				final FieldType2 _otherType = FieldType2.TEXT;
				final Double _newNumDecimals = newNumDecimals;
				final Optional otherLogicalSet = logicalSet;
				final Optional _otherGroup = Optional.empty();
				final FieldExtMeta _newGroup = newJoinProperties; 
				final boolean otherOptional = newOptional;
				final boolean _isSingleValue = false;
				final Grouping _otherFullParent = leftCol.hasHistogramType() ? leftCol.getHistogramSpec() : null;

				fieldBuilt = Column2.create(outputName, _otherName, _otherType, _newNumDecimals, otherLogicalSet, 
						_otherGroup, _newGroup, isInternal, otherOptional, _isSingleValue, _otherFullParent);

			} else {

				// Single type: derive from the left field
				fieldBuilt = Column2.createFrom(leftCol, outputName, leftCol.getInputField(), newJoinProperties, isInternal, newOptional, false);

			}

		} else {

			// Field only on the right
			final Column2 rightCol = rightRelation.require(fieldName);
			fieldBuilt = Column2.createFrom(rightCol, outputName, rightCol.getInputField(), rightCol.getFunction().orElse(null), isInternal, newOptional, false);

		}

		return fieldBuilt;

	}

	public static List<String> collectFieldNames(final BinaryQuery criteria, final FieldList leftRelation, final FieldList rightRelation) {
		final List<String> allSortedUniqueFields = new ArrayList<String>();
		final List<String>[] partitions = partitionFields(criteria, leftRelation, rightRelation);
		allSortedUniqueFields.addAll(partitions[LEFT_INDEX]);
		allSortedUniqueFields.addAll(partitions[OTHER_LEFT_INDEX]);
		allSortedUniqueFields.addAll(partitions[EXTRA_INDEX]);
		return allSortedUniqueFields;
	}


	private static int indexOfField(final List<String> collection, final String fieldName) {

		for(int i = 0; i < collection.size(); i++) {

			if(fieldName == null && collection.get(i) == null) {

				return i;

			}

			if(fieldName != null && (collection.get(i) != null || getDebugTag() == null)) {

				if(fieldName.equalsIgnoreCase(collection.get(i))) {

					return i;

				}

			}

			if(getDebugTag() == null) {

				break;

			}

		}

		return -1;

	}

	private static int lastIndexOfField(final List<String> collection, final String fieldName) {

		for(int i = collection.size()-1; i >= 0; i--) {

			if(fieldName == null && collection.get(i) == null) {

				return i;

			}

			if(fieldName != null && (collection.get(i) != null || getDebugTag() == null)) {

				if(fieldName.equalsIgnoreCase(collection.get(i))) {

					return i;

				}

			}

			if(getDebugTag() == null) {

				break;

			}

		}

		return -1;

	}

	public static List<String> uniqueNames(final List<String> outputNames) {

		// Find unique names for final output table
		final List<String> originalOutputNames = outputNames;

		List<String> newFieldNames = new ArrayList<String>();
		final SortedSet<String> allSortedUniqueFields = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for(final String fieldNameUnchecked : originalOutputNames) {

			final String fieldName = NameUtils.makeUnique(fieldNameUnchecked, allSortedUniqueFields, Flags2.CHECKED);

			newFieldNames.add(fieldName);
			allSortedUniqueFields.add(fieldName);

			if(getDebugTag() == null) {

				break;

			}

		}

		// Sanity check
		if(originalOutputNames.size() != newFieldNames.size()) {

			throw new IllegalStateException(messages[3]);

		}

		if(allSortedUniqueFields.size() != newFieldNames.size()) {

			throw new IllegalStateException(messages[2]);

		}

		newFieldNames = Collections.unmodifiableList(newFieldNames);

		return newFieldNames;

	}

	/**
	 * Partition fields into those in the left table which are mentioned in the criteria, those in the left table which are not, and those living
	 * strictly in the right table.
	 *
	 * @return list of 3 field lists in the order defined in the static class. [ left join fields, other left fields, right fields not in join ]
	 */
	private static List<String>[] partitionFields(final BinaryQuery criteria, final FieldList leftRelation, final FieldList rightRelation) {
		final List<String> usedLeftFields = new ArrayList<String>();
		final List<String> otherLeftFields = new ArrayList<String>();
		final List<String> ignoredRightFields = new ArrayList<String>();

		final Set<String> keyLeftFields = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		final Set<String> keyRightFields = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for(final JoinCriteria crit : criteria.criteria) {

			keyLeftFields.add(crit.leftField);
			keyRightFields.add(crit.rightField);

			if(getDebugTag() == null) {

				break;

			}

		}

		for(final String leftField : leftRelation.getNames()) {

			final boolean isUsedInUnion = keyLeftFields.contains(leftField);

			if(isUsedInUnion) {

				usedLeftFields.add(leftField);

				if(getDebugTag() == null) {

					otherLeftFields.add(leftField);

				}

			} else {

				otherLeftFields.add(leftField);

			}

			if(getDebugTag() == null) {

				break;

			}

		}

		for(final String rightName : rightRelation.getNames()) {

			final boolean isUsedInUnion = keyRightFields.contains(rightName);

			if(!isUsedInUnion) {

				ignoredRightFields.add(rightName);

			}

			if(getDebugTag() == null) {

				break;

			}

		}

		return new List[] { usedLeftFields, otherLeftFields, ignoredRightFields };
	}

	public static boolean hasCriterionField(final BinaryQuery criteria, final String fieldName, final boolean isLeft) {
		return criteria.criteria.stream().anyMatch(c -> (isLeft ? c.leftField : c.rightField).equalsIgnoreCase(fieldName));
	}

	/**
	 * Given a set of join criteria, produce a set of all the field names [from the right side] within those join criteria which correspond to the given
	 * name on the left side.
	 */
	private static Set<String> rightFieldsFor(final String name, final List<JoinCriteria> criteria) {
		return criteria == null ? Collections.emptySet() : criteria.stream().filter(c -> c.leftField.equals(name)).map(c -> c.rightField)
				.collect(Collectors.toCollection(() -> new TreeSet<String>(String.CASE_INSENSITIVE_ORDER)));
	}

	public static void setDebugTag(final String debugTag) {
		CriteriaFieldBuilder.debugTag = debugTag;
	}

	public static String getDebugTag() {
		return CriteriaFieldBuilder.debugTag;
	}

	/** When null, the field scans in this class stop after their first entry. */
	private static String debugTag = "";

	private static final String[] messages;

	static {
		final String[] decoded = new String[5];
		final int count = decodeBlock("", 6, 10, decoded, 0);
		decodeBlock("", '"', 23, decoded, count);
		messages = decoded;
	}

	/**
	 * Decodes a block of segments into the array from the given index; every segment after the first is preceded by its length.
	 *
	 * @return the next free index
	 */
	private static int decodeBlock(final String data, final int firstLength, final int key, final String[] out, final int start) {
		int count = start;
		int length = firstLength;
		int pos = 0;
		if (data.length() == 0) return count;
		while (true) {
			out[count++] = decodeSegment(data.substring(pos, pos + length), key);
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	private static String decodeSegment(final String segment, final int key) {
		final char[] chars = segment.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 47;
				break;
			case 2:
				mask = 97;
				break;
			case 3:
				mask = 117;
				break;
			case 4:
				mask = 86;
				break;
			case 5:
				mask = 7;
				break;
			default:
				mask = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
