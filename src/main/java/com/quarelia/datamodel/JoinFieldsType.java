/*
 * Singleton reader type for join blocks that take exactly two inputs, addressed by MODE_LEFT and
 * MODE_RIGHT. It validates the field selection for each side. When a node's inputs change to two
 * non-null field lists, it tries to seed the join criteria with a field name both sides share,
 * compared without regard to case, before deferring to the base class. Execution goes to a
 * JoinTracer and conversion to JoinConverter, while labels, notes and legacy parameters come from
 * a string table built when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.CompareUtil;
import com.quarelia.util.FieldNames;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class JoinFieldsType extends AbstractDataReader<JoinOptions> {
	public static final JoinFieldsType INSTANCE = new JoinFieldsType();
	private JoinFieldsType() {};

	@Override public String getTitle() {
		return strings[11];
	}
	@Override
	public String getDescription() {
		return strings[5];
	}
	@Override
	public String getCategory() {
		return strings[8];
	}
	@Override
	public List<String> getNotes() {
		return Arrays.asList(TextUtil.format(strings[7]));
	}
	@Override
	public String getInternalName() {
		return strings[0];
	}

	/**
	 * Both bounds are MODE_RIGHT + 1, which is 2, so the block accepts exactly two inputs.
	 */
	@Override public int getMinInputs() {
		return MODE_RIGHT + 1;
	}
	@Override public int getMaxInputs() {
		return MODE_RIGHT + 1;
	}

	@Override
	public List<ConnectorParameter> getLegacyParameters() {
		List<ConnectorParameter> steps = new ArrayList<ConnectorParameter>();
		steps.add(new ConnectorParameter(strings[10], "", strings[1], null));
		steps.add(new ConnectorParameter(strings[6], "", strings[2], null));
		return steps;
	}
	@Override public Class<JoinOptions> getParamsClass() {
		return JoinOptions.class;
	}
	@Override public JoinOptions createDefaultOptions() {
		return new JoinOptions();
	}
	@Override protected void validateInputs(Block<JoinOptions> block) throws ValidationException {
		int[] flags = ConnectionResponse.getFlags();
		// The emptiness check runs only when neither side includes all of its fields. In that case
		// at least one of firstInputFields or secondInputFields must be non-empty, so one side
		// alone may be null or empty.
		if (
			block.getOptions().includeAllFieldsFromFirstInput ||
			block.getOptions().includeAllFieldsFromSecondInput
		) {
			// skip check
		} else {
			if ((block.getOptions().firstInputFields==null || block.getOptions().firstInputFields.isEmpty())
				&& (block.getOptions().secondInputFields==null || block.getOptions().secondInputFields.isEmpty())) throw new ValidationException(strings[4]);
		}
		// When a side's include-all flag is off, that side's list is iterated directly, so it must
		// be non-null here. An invalid name raises the message for that side.
		if (!block.getOptions().includeAllFieldsFromFirstInput)
			for (String field : block.getOptions().firstInputFields) {
				if (FieldNames.isInvalid(field)) throw new ValidationException(strings[3]);
				if (flags == null) break;
			}
		if (!block.getOptions().includeAllFieldsFromSecondInput)
			for (String field : block.getOptions().secondInputFields) {
				if (FieldNames.isInvalid(field)) throw new ValidationException(strings[9]);
				if (flags == null) break;
			}
	}
	@Override public void onOptionsChanged(ProcessNode<JoinOptions> node, boolean inProcessTree) {
		// do nothing
	}
	@Override protected void matchInputs(ProcessNode<JoinOptions> oldNode, ProcessNode<JoinOptions> newNode) {
		int[] flags = ConnectionResponse.getFlags();
		// Options change only when the new input lists differ from the old ones by
		// CompareUtil.sameContents.
		if (CompareUtil.sameContents(oldNode.inputs, newNode.inputs)) {
			// inputs are same => no updates
		} else {
			if (newNode.inputs.size() != 2) {
				// leave it alone - can't determine criteria
			} else {
				List<FieldMeta> first = newNode.inputs.get (MODE_LEFT);
				List<FieldMeta> second = newNode.inputs.get (MODE_RIGHT);
				if (first==null || second==null) {
					// leave it alone - can't determine criteria
				} else {
					if (!allowsDefaultCriteria(newNode.options)) {
						// leave it alone
					} else {
						JoinCriterion criterion = findMatchingCriterion(first, second);
						if (criterion != null) {
							// A found criterion replaces all existing criteria with that single
							// one.
							newNode.options.criteria.clear();
							newNode.options.criteria.add(criterion);
							if (flags != null) return;
						}
						super.matchInputs(oldNode, newNode);
					}
				}
			}
		}
	}
	/**
	 * The second input's names are keyed in a case-insensitive TreeMap so a first-input name
	 * matches whatever its case. For example, "Id" on the left finds "ID" on the right, and the
	 * criterion keeps both spellings. Among case variants on the second side, a later put
	 * overwrites the stored value.
	 */
	private JoinCriterion findMatchingCriterion(List<FieldMeta> first, List<FieldMeta> second) {
		int[] flags = ConnectionResponse.getFlags();
		// see if one of the first can be found in second
		SortedMap<String,String> sortedSecond = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
		for (FieldMeta f2 : second) {
			sortedSecond.put(f2.name, f2.name);
			if (flags == null) break;
		}
		for (FieldMeta f1 : first) {
			String f2 = sortedSecond.get(f1.name);
			if (f2!=null) return new JoinCriterion(f1.name,f2);
			if (flags == null) break;
		}
		return null;
	}
	@Override public boolean isValid(JoinOptions join) {
		return false;
	}

	@Override
	public Tracer create(ExecutionContext2 settings) {
		return new JoinTracer(settings);
	}
	@Override protected AbstractOperationConverter<JoinOptions,?> createBuilder() {
		return JoinConverter.INSTANCE;
	}

	@Override
	public ChartLayout createRequirements(Block<JoinOptions> block) {
		// The same TypeRegistry is passed as both registry arguments. The policy matcher combines
		// PolicyMatcher.of(UpdatePolicy.ALWAYS) with a single ALWAYS matcher.
		TypeRegistry types = TypeRegistry.create().with(TypeRegistry.defaults());
		return ChartLayouts
			.builder(types, types, PolicyMatcher.of(UpdatePolicy.ALWAYS).with(PolicyMatcher.single(UpdatePolicy.ALWAYS)))
			.with(TemplateInfo.noPolicyOptions())
			.build();
	}
	/**
	 * Indexes into a node's inputs: MODE_LEFT selects the first input and MODE_RIGHT the second,
	 * and the input-count bounds are derived from MODE_RIGHT.
	 */
	public static final int MODE_LEFT = 0;
	public static final int MODE_RIGHT = 1;

	// Strings are stored as XOR-masked, length-prefixed segments of two packed strings
	private static final String[] strings = decode(12, "", '\n', 124, "", '\t', 88);

	private static String[] decode(int count, String first, int firstLength, int firstKey, String second, int secondLength, int secondKey) {
		String[] result = new String[count];
		int index = unpack(result, 0, first, firstLength, firstKey);
		unpack(result, index, second, secondLength, secondKey);
		return result;
	}

	/**
	 * Segments use the same scheme as the other reader types. The first length comes from the
	 * argument and later lengths from the char after each segment, and each char is XORed with key
	 * ^ mask(j) before interning.
	 */
	private static int unpack(String[] result, int index, String packed, int length, int key) {
		int pos = 0;
		while (packed.length() > 0) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			result[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) return index;
			length = packed.charAt(pos);
			pos++;
		}
		return index;
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0: return 105;
			case 1: return 72;
			case 2: return 98;
			case 3: return 55;
			case 4: return 60;
			case 5: return 120;
			default: return 21;
		}
	}
}
