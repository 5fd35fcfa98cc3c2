/*
 * Models one join layer of a query tree. It holds a left and a right input node, an ordered list
 * of join criteria, three flags choosing which row groups to keep (left-only, matched, right-only)
 * and an optional name for an added source field. setStrictMode replaces missing inputs and a null
 * criteria list, validates and sorts the criteria, then recurses into both inputs. bindInputs
 * takes the field lists keyed per input, checks them and rejects a source field name that clashes
 * with any output name built by CriteriaFieldBuilder. Input keys and error messages come from the
 * static STRINGS table, and equality, hashing and copying cover every declared instance field.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

@ApiNameAnnotation("Describes a single layer within a query for joining two inputs into one. " +
		"Field order in output will be: (1) source field (if any); (2) common fields in criteria; (3) left fields not in criteria; " +
		"(4) right fields not in criteria." +
		"If right fields non in criteria have the same name as a left field non in criteria, right fields will be renamed with the " +
		"original name followed by a space and integer number (e.g., 'A', 'A 2', 'A 3' (if 'A 2' is already a left field)).")
@TypeInfo(group = "QueryApi", value = "JoinOperation", tags = "JoinQuery")
public class BinaryQuery extends NamedMultiInputOperation {
	public static final String LEFT_TAG = "LEFT";
	public static final String RIGHT_TAG = "RIGHT";
	public static final String LEFT_NAME = "Left";
	public static final String RIGHT_NAME = "Right";
	/**
	 * Joins the two names with a comma and a space, giving "Left, Right".
	 */
	public static final String BOTH_SOURCES = LEFT_NAME + ", " + RIGHT_NAME;

	/**
	 * Stays null until setInput or the copy methods assign it, or until setStrictMode puts in
	 * DefaultQuerySource.INSTANCE.
	 */
	@ApiNameAnnotation("The left input to the join. For example, a SimpleQuery.")
	@Inspectable
	public QueryNode left;

	/**
	 * Defaulted the same way as left, so after setStrictMode both inputs may hold the same shared
	 * instance.
	 */
	@ApiNameAnnotation("The right input to the join. For example, a SimpleQuery.")
	@Inspectable
	public QueryNode right;

	/**
	 * setStrictMode replaces a null list with an empty one, rejects null elements and sorts the
	 * list in place by the natural order of JoinCriteria.
	 */
	@ApiNameAnnotation("The list of criteria to apply.")
	public ArrayList<JoinCriteria> criteria = new ArrayList<>();

	/**
	 * Within this class the three row-group flags are only compared, hashed and copied.
	 */
	@ApiNameAnnotation(value = "Include left input mismatches in the result. False by default")
	public boolean leftMismatches = false;

	@ApiNameAnnotation(value = "Include matches in the result. True by default")
	public boolean matches = true;

	@ApiNameAnnotation(value = "Include right input mismatches in the result. False by default")
	public boolean rightMismatches = false;

	/**
	 * Strict mode checks this value with QueryValidation.checkTrimmed, and bindInputs compares it
	 * to the output field names without regard to case.
	 */
	@ApiNameAnnotation(value = "Name of the optional source field. If populated, this will be a new field whose values indicate the table where records come from.\n" +
			"If the values of the criteria fields are only present in the left input, this will be set to " + LEFT_NAME + "\n" +
			"If the values of the criteria fields are only present in the right input this will be set to " + RIGHT_NAME + "\n" +
			"If the values of the criteria fields are present in both left and right input this will be set to " + BOTH_SOURCES + "\n" +
			"The field must be named in a way that it does not collide with any of the output fields.")
	public String sourceFieldName;

	/**
	 * Excluded from naming, serialization, deserialization and exposure, yet still part of
	 * equality, hashing and copying.
	 */
	@BeanOptions(naming = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
	public boolean _isSourceInternal = (false);

	/**
	 * Holds 21 entries, indexed by number for input keys, display fragments and exception message
	 * prefixes.
	 */
	private static final String[] STRINGS;

	// decodes the string table used by this class
	static {
		String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 5;
		int position = -1;
		int key = 24;
		boolean lastPart = false;
		// Each pass takes chunkLength characters starting one past position and XORs each with key
		// ^ mask, where mask cycles on index % 7. It interns the result and then reads the next
		// chunk length from the character just after the chunk.
		if (dataLength > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 78;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!lastPart) {
				lastPart = true;
				data = "";
				dataLength = data.length();
				chunkLength = 29;
				position = -1;
				key = 2;
			} else {
				break;
			}
		}
		// Slots that no pass filled stay null.
		STRINGS = decoded;
	}

	public BinaryQuery() {
		super();
	}

	@Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
		return QueryNodeTypes.JOIN;
	}

	@Override
	public Iterator<QueryNode> iterator() {
		// Throws unless both inputs are set, so the iterator always yields exactly two nodes, left
		// then right.
		checkInputs();
		return Arrays.asList(left, right).iterator();
	}

	@Override
	public Map<String, QueryNode> getInputs() {
		// LinkedHashMap keeps left before right, and the unmodifiable wrapper stops callers from
		// changing the map.
		Map<String, QueryNode> inputs = new LinkedHashMap<>();
		inputs.put(STRINGS[11], left);
		inputs.put(STRINGS[0], right);
		return Collections.unmodifiableMap(inputs);
	}

	@Override
	public Set<String> getInputNames() {
		// Set.of throws on a null or duplicate element, so the two table entries must be distinct
		// and non-null.
		return new LinkedHashSet<>(Set.of(STRINGS[20], STRINGS[0]));
	}

	@Override
	public void setInput(String inputName, QueryNode subQuery) {
		// A null inputName throws NullPointerException from equals, and any key other than the two
		// input keys throws IllegalStateException with the name appended.
		if (inputName.equals(STRINGS[11])) {
			this.left = subQuery;
		} else if (inputName.equals(STRINGS[0])) {
			this.right = subQuery;
		} else {
			throw new IllegalStateException(STRINGS[4] + inputName);
		}
	}

	@Override
	public QueryNode getInput(String inputName) {
		if (inputName.equals(STRINGS[11])) {
			return left;
		}
		if (inputName.equals(STRINGS[0])) {
			return right;
		}
		// Unknown names fail here instead of returning null.
		throw new IllegalStateException(STRINGS[15] + inputName);
	}

	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		// The parent's strict-mode handling runs before this layer's own checks.
		super.setStrictMode(strictMode);

		// check source field name
		if (sourceFieldName != null) {
			// Checked only when a source field name is set, since the field is optional.
			QueryValidation.checkTrimmed(STRINGS[2], sourceFieldName);
		}

		// default missing inputs
		if (null == left) {
			left = DefaultQuerySource.INSTANCE;
		}
		if (null == right) {
			right = DefaultQuerySource.INSTANCE;
		}

		// initialise criteria
		if (null == criteria) {
			criteria = new ArrayList<>();
		}

		// validate criteria
		for (JoinCriteria criterion : criteria) {
			// Null elements are rejected before the sort, which would otherwise call compareTo on
			// a null.
			if (null == criterion) {
				throw new ValidatingRestException(STRINGS[7]);
			}
			criterion.setStrictMode(strictMode);
		}
		// Sorting happens after each criterion has applied strict mode itself, so the order is
		// stable for the equality and hash checks below.
		Collections.sort(criteria);

		// Recursion comes after the defaults above, so neither child is null here.
		left.setStrictMode(strictMode);
		right.setStrictMode(strictMode);
	}

	@Override
	public void bindInputs(Map<String, FieldList> inputFieldLists) throws ValidatingRestException {
		// Throws NullPointerException with a table message when the map lacks an entry for that
		// input.
		final FieldList leftFields = leftFieldsOf(inputFieldLists);
		final FieldList rightFields = rightFieldsOf(inputFieldLists);

		// check criteria fields
		for (JoinCriteria joinCriteria : criteria) {
			// Each criterion checks its own field types against the full per-input map before the
			// per-side name checks.
			joinCriteria.checkFieldTypes(inputFieldLists);
		}

		checkFields(leftFields);
		checkFields(rightFields);

		// Check source field name doesn't collide with another field name
		if (sourceFieldName != null) {
			// Builds the same original and de-duplicated name lists that the output field builder
			// uses, so the names checked below match the names the join will emit. For example, a
			// right 'A' beside a left 'A' becomes 'A 2'.
			final List<String> origFieldNames = CriteriaFieldBuilder.collectFieldNames(this, leftFields, rightFields);
			final List<String> uniqueFieldNames = CriteriaFieldBuilder.uniqueNames(origFieldNames);

			// Compares without regard to case, so a source field 'Source' clashes with an output
			// field 'source'.
			final Set<String> allNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

			for (String key : leftFields.getNames()) {
				final Column2 metaData = CriteriaFieldBuilder.createField(this, leftFields, rightFields, key, true,
						origFieldNames, uniqueFieldNames);

				allNames.add(metaData.getName());
			}

			for (String key : rightFields.getNames()) {
				final Column2 metaData = CriteriaFieldBuilder.createField(this, leftFields, rightFields, key, false,
						origFieldNames, uniqueFieldNames);

				allNames.add(metaData.getName());
			}

			if (allNames.contains(sourceFieldName)) {
				throw new ValidatingRestException(STRINGS[14] + sourceFieldName);
			}
		}
	}

	/**
	 * Used for both sides. Throws if two names in one input differ only by case, such as 'Id' and
	 * 'ID', or if a listed name cannot be found through find.
	 */
	private void checkFields(final FieldList leftFields) throws ValidatingRestException {
		final Set<String> allFieldNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		for (String fieldName : leftFields.getNames()) {
			if (!allFieldNames.add(fieldName)) {
				throw new IllegalStateException(STRINGS[19] + fieldName);
			}

			Column2 metaData = leftFields.find(fieldName);
			if (metaData == null) {
				throw new IllegalStateException(STRINGS[10] + fieldName);
			}
		}
	}

	private void checkInputs() {
		if ((left == null) || (right == null)) {
			throw new IllegalStateException(STRINGS[3]);
		}
	}

	/**
	 * A null child is skipped and counts as true. If the left walk returns false, the right child
	 * is not walked at all.
	 */
	@Override
	protected boolean visitChildren(RowMatcher f) {
		// visit children - only return true if ALL are true
		if ((null != left) && !left.walk(f)) {
			return false;
		}

		if ((null != right) && !right.walk(f)) {
			return false;
		}

		return true;
	}

	@Override
	public String getDisplayName() {
		// Wraps both child display names in table fragments after the parent's name, with a
		// placeholder fragment for a null child.
		StringBuilder sb = new StringBuilder(super.getDisplayName()).append(STRINGS[8]);
		sb.append((left == null) ? STRINGS[17] : left.getDisplayName());
		sb.append(STRINGS[12]);
		sb.append((right == null) ? STRINGS[16] : right.getDisplayName());
		sb.append(STRINGS[18]);
		return sb.toString();
	}

	@Override
	public boolean isActive() {
		// Always reports the join as active, whatever the flags or criteria hold.
		return true;
	}

	static FieldList leftFieldsOf(Map<String, FieldList> inputFieldLists) {
		return Objects.requireNonNull(inputFieldLists.get(STRINGS[11]), STRINGS[9]);
	}

	static FieldList rightFieldsOf(Map<String, FieldList> inputFieldLists) {
		return Objects.requireNonNull(inputFieldLists.get(STRINGS[0]), STRINGS[13]);
	}

	/**
	 * Looks up the left criterion under the left input key and throws NullPointerException with a
	 * message if it is absent.
	 */
	public static Criterion leftCriterionOf(Map<String, Criterion> criteria) {
		return Objects.requireNonNull(criteria.get(STRINGS[11]), STRINGS[5]);
	}

	/**
	 * Uses its own table key for the lookup and throws NullPointerException with a message if it
	 * is absent.
	 */
	public static Criterion rightCriterionOf(Map<String, Criterion> criteria) {
		return Objects.requireNonNull(criteria.get(STRINGS[6]), STRINGS[1]);
	}

	/**
	 * Passes this node so the builder can read the join's criteria, flags and source field
	 * settings.
	 */
	public FieldList buildFields(FieldList leftFields, FieldList rightFields, FilterEvaluator leftCriterion) {
		return CriteriaFieldBuilder.buildFields(this, leftFields, rightFields, leftCriterion);
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		BinaryQuery other = (BinaryQuery) obj;
		// When the references are the same, the deep comparison is skipped. Otherwise both must be
		// non-null and of the same runtime class before the nested comparison runs.
		if (left != other.left) {
			if (left == null || other.left == null || left.getClass() != other.left.getClass()
					|| !BeanCompare.nestedEquals(left, other.left, filterForNested)) {
				return false;
			}
		}
		if (right != other.right) {
			if (right == null || other.right == null || right.getClass() != other.right.getClass()
					|| !BeanCompare.nestedEquals(right, other.right, filterForNested)) {
				return false;
			}
		}
		if (criteria != other.criteria) {
			if (criteria == null || other.criteria == null || criteria.getClass() != other.criteria.getClass()
					|| !BeanCompare.listEqualsFiltered(criteria, other.criteria, filterForNested)) {
				return false;
			}
		}
		if (leftMismatches != other.leftMismatches) {
			return false;
		}
		if (matches != other.matches) {
			return false;
		}
		if (rightMismatches != other.rightMismatches) {
			return false;
		}
		// Unlike the case-insensitive clash check in bindInputs, this comparison is exact and
		// case-sensitive.
		if (sourceFieldName != other.sourceFieldName) {
			if (sourceFieldName == null || other.sourceFieldName == null || !sourceFieldName.equals(other.sourceFieldName)) {
				return false;
			}
		}
		return _isSourceInternal == other._isSourceInternal;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		// Same field order and null handling as equalsFiltered, but children are compared with
		// their own equalsBean, with no nested filter.
		BinaryQuery other = (BinaryQuery) obj;
		if (left != other.left) {
			if (left == null || other.left == null || left.getClass() != other.left.getClass()
					|| !left.equalsBean((Bean) other.left)) {
				return false;
			}
		}
		if (right != other.right) {
			if (right == null || other.right == null || right.getClass() != other.right.getClass()
					|| !right.equalsBean((Bean) other.right)) {
				return false;
			}
		}
		if (criteria != other.criteria) {
			if (criteria == null || other.criteria == null || criteria.getClass() != other.criteria.getClass()
					|| !BeanCompare.listEquals(criteria, other.criteria)) {
				return false;
			}
		}
		if (leftMismatches != other.leftMismatches) {
			return false;
		}
		if (matches != other.matches) {
			return false;
		}
		if (rightMismatches != other.rightMismatches) {
			return false;
		}
		if (sourceFieldName != other.sourceFieldName) {
			if (sourceFieldName == null || other.sourceFieldName == null || !sourceFieldName.equals(other.sourceFieldName)) {
				return false;
			}
		}
		return _isSourceInternal == other._isSourceInternal;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (left == null ? 0 : left.hashCode());
		result = 31 * result + (right == null ? 0 : right.hashCode());
		result = 31 * result + (criteria == null ? 0 : criteria.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so each flag
		// changes the hash.
		result = 31 * result + (leftMismatches ? 1231 : 1237);
		result = 31 * result + (matches ? 1231 : 1237);
		result = 31 * result + (rightMismatches ? 1231 : 1237);
		result = 31 * result + (sourceFieldName == null ? 0 : sourceFieldName.hashCode());
		result = 31 * result + (_isSourceInternal ? 1231 : 1237);
		return result;
	}

	/**
	 * Each non-null child is replaced by the result of its own copyBean, and the criteria list
	 * goes through BeanCopy.copyList. The strings and flags are assigned directly.
	 */
	public BinaryQuery(BinaryQuery copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		left = (QueryNode) (copyFrom.left == null ? null : copyFrom.left.copyBean());
		right = (QueryNode) (copyFrom.right == null ? null : copyFrom.right.copyBean());
		criteria = copyFrom.criteria == null ? null : BeanCopy.copyList(copyFrom.criteria);
		leftMismatches = copyFrom.leftMismatches;
		matches = copyFrom.matches;
		rightMismatches = copyFrom.rightMismatches;
		sourceFieldName = copyFrom.sourceFieldName;
		_isSourceInternal = copyFrom._isSourceInternal;
	}

	@BeanGenerated
	protected void copyFieldsFrom(BinaryQuery copyFrom) {
		super.copyFieldsFrom(copyFrom);
		left = (QueryNode) (copyFrom.left == null ? null : copyFrom.left.copyBean());
		right = (QueryNode) (copyFrom.right == null ? null : copyFrom.right.copyBean());
		criteria = copyFrom.criteria == null ? null : BeanCopy.copyList(copyFrom.criteria);
		leftMismatches = copyFrom.leftMismatches;
		matches = copyFrom.matches;
		rightMismatches = copyFrom.rightMismatches;
		sourceFieldName = copyFrom.sourceFieldName;
		_isSourceInternal = copyFrom._isSourceInternal;
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		// Passes a null marker, and the copy constructor ignores that value.
		return new BinaryQuery(this, null);
	}
}
