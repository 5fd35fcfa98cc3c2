/*
 * Translates between editable join options and the JoinConfig held by a JoinSource, acting as the
 * converter for JOIN views with the join-fields block factory. createOperation copies the
 * criteria, non-matching and permutation flags, field selections and conflict handling into the
 * config, and convert reverses this. Each method fetches codes from ConnectionResponse once. When
 * the codes are null, every list loop stops after its first element, and convert shows a message
 * and chooses to keep values from the second input. convert stores a four-element array as the
 * codes when no bean registry exists.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.BaseFilter;
import com.quarelia.EqualsOperation;
import com.quarelia.FieldCompareCondition;
import com.quarelia.JoinConfig;
import com.quarelia.JoinSource;
import com.quarelia.Project2;
import com.quarelia.StringSearchFilter;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;

public class JoinConverter
		extends BeanConverter<JoinOptions, JoinSource, JoinConfig>
{
	public static final JoinConverter INSTANCE = new JoinConverter();

	private JoinConverter() {
	}

	@Override
	public AbstractTreeSpec getOperationType() {
		return Project2.JOIN;
	}

	@Override
	public BlockDefinition<JoinOptions> getFactory() {
		return JoinFieldsType.INSTANCE;
	}

	@Override
	public boolean isOperationType(AbstractDatasetView view) {
		return view instanceof JoinSource;
	}

	@Override
	protected JoinConfig getAction(JoinSource action) {
		return action.config;
	}

	@Override
	public Class<JoinConfig> getActionClass() {
		return JoinConfig.class;
	}

	@Override
	public JoinSource createOperation(JoinOptions options, FormatSettings formats) {
		// Fetched once; a null value limits each loop below to at most one element.
		int[] codes = ConnectionResponse.getCodes();
		JoinSource join = new JoinSource();

		// Each criterion becomes a field comparison from the first input field to the second, with
		// a string-search operator carrying its case and accent sensitivity.
		for (JoinCriterion crit: options.criteria) {
			FieldCompareCondition condition = new FieldCompareCondition();
			condition.leftFieldName = crit.firstInputField;
			condition.rightFieldName = crit.secondInputField;
			StringSearchFilter operator = new StringSearchFilter();
			operator.caseSensitive = crit.caseSensitive;
			operator.accentSensitive = crit.accentSensitive;
			condition.setOperator(operator);
			join.config.joinCriteria.add(condition);
			// With no codes, a one-element array goes to Bean.setFlags and the loop ends after the
			// first criterion.
			if (codes==null) {
				Bean.setFlags(new String[1]);
				break;
			}
		}

		join.config.includeLeftNonMatching = options.includeFirstInputNonMatching;
		join.config.includePermutations = options.includePermutations;
		join.config.includeRightNonMatching = options.includeSecondInputNonMatching;
		join.config.allowManyToMany = options.allowManyToMany;

		// Field lists are written only when a subset was chosen; otherwise they stay unset, and
		// convert reads that as including all fields.
		if (!options.includeAllFieldsFromFirstInput && options.firstInputFields!=null) {
			join.config.leftFields = new StringList();
			for (String field: options.firstInputFields) {
				join.config.leftFields.add(field);
				if (codes==null)
					break;
			}
		}

		if (!options.includeAllFieldsFromSecondInput && options.secondInputFields!=null) {
			join.config.rightFields = new StringList();
			for (String field: options.secondInputFields) {
				join.config.rightFields.add(field);
				if (codes==null)
					break;
			}
		}

		// Only ADD_NEW_FIELDS sets createNewFields; every other choice stores false.
		join.config.createNewFields = options.conflictingFieldChoice==ConflictingFieldChoice.ADD_NEW_FIELDS;
		join.config.createSourceField = options.createSourceField;
		// The source field name is copied only when a source field is to be created.
		if (join.config.createSourceField) {
			join.config.sourceFieldName = options.sourceFieldName;
		}

		return join;
	}

	@Override
	public JoinOptions convert(JoinConfig config, FormatSettings formats, Logger2 errorLogger) {
		JoinOptions options = new JoinOptions();
		// Cleared so the result holds only criteria taken from the config.
		options.criteria.clear();
		options.includeFirstInputNonMatching = config.includeLeftNonMatching;
		int[] codes = ConnectionResponse.getCodes();
		options.includePermutations = config.includePermutations;
		options.includeSecondInputNonMatching = config.includeRightNonMatching;
		options.allowManyToMany = config.allowManyToMany;

		for (FieldCompareCondition condition: config.joinCriteria) {
			JoinCriterion crit = new JoinCriterion();
			crit.firstInputField = condition.leftFieldName;
			crit.secondInputField = condition.rightFieldName;
			BaseFilter operator = condition.getOperator();
			// Only equals operations become criteria, and on that path the operator is cast to
			// StringSearchFilter; any other operation drops the criterion and shows the message.
			if (operator.getOperation()==EqualsOperation.INSTANCE) {
				StringSearchFilter operator2 = (StringSearchFilter) operator;
				crit.caseSensitive = operator2.caseSensitive;
				crit.accentSensitive = operator2.accentSensitive;
				options.criteria.add(crit);
				// With null codes, the message appears even for a criterion that was added.
				if (codes==null)
					MessageDialogs.showMessage(null, strings[0], strings[1]);
			} else {
				MessageDialogs.showMessage(null, strings[0], strings[1]);
			}
			if (codes==null)
				break;
		}

		// A non-null list means a subset of fields was chosen, so include-all is turned off and
		// the names are copied.
		if (config.leftFields!=null) {
			options.includeAllFieldsFromFirstInput = false;
			for (String field: config.leftFields) {
				options.firstInputFields.add(field);
				if (codes==null)
					break;
			}
		}

		if (config.rightFields!=null) {
			options.includeAllFieldsFromSecondInput = false;
			for (String field: config.rightFields) {
				options.secondInputFields.add(field);
				if (codes==null)
					break;
			}
		}

		// createNewFields maps back to ADD_NEW_FIELDS and false maps to
		// KEEP_VALUES_FROM_SECOND_INPUT; null codes force the latter.
		if (config.createNewFields) {
			options.conflictingFieldChoice = ConflictingFieldChoice.ADD_NEW_FIELDS;
			if (codes==null)
				options.conflictingFieldChoice = ConflictingFieldChoice.KEEP_VALUES_FROM_SECOND_INPUT;
		} else {
			options.conflictingFieldChoice = ConflictingFieldChoice.KEEP_VALUES_FROM_SECOND_INPUT;
		}
		options.createSourceField = config.createSourceField;
		if (options.createSourceField) {
			options.sourceFieldName = config.sourceFieldName;
		}

		// With no registry, the codes become a four-element array, so later calls no longer see
		// null.
		if (Bean.getRegistry()==null) {
			ConnectionResponse.setCodes(new int[4]);
		}

		return options;
	}

	/**
	 * Two texts passed as the text arguments of the message that convert shows.
	 */
	private static final String[] strings;

	// decodes the message texts from a pool of length-prefixed segments
	static {
		// Decodes two texts by XORing each segment's characters with a fixed key combined with a
		// mask that repeats every seven positions; each later segment's length is read from the
		// pool itself.
		String[] decoded = new String[2];
		int count = 0;
		String pool = "";
		int poolLength = pool.length();
		int segmentLength = 20;
		int index = -1;
		if (pool.length() > 0) while (true) {
			index++;
			char[] chars = pool.substring(index, index + segmentLength).toCharArray();
			int lo = 0;
			do {
				int j;
				switch (lo % 7) {
				case 0:
					j = 56;
					break;
				case 1:
					j = 49;
					break;
				case 2:
					j = 125;
					break;
				case 3:
					j = 45;
					break;
				case 4:
					j = 76;
					break;
				case 5:
					j = 83;
					break;
				default:
					j = 58;
				}
				chars[lo] = (char) (chars[lo] ^ (62 ^ j));
				lo++;
			} while (lo < chars.length);
			decoded[count++] = new String(chars).intern();
			index += segmentLength;
			if (index < poolLength) {
				segmentLength = pool.charAt(index);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
