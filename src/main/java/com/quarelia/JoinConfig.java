package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;

/**
 * The settings of a join of two tables: the conditions that match their
 * records, the fields taken from each side, and what to do with records that
 * match none or several.
 */
public class JoinConfig extends ActionExecutor<JoinConfig> {

	/** The conditions that a pair of records must meet to be joined. */
	public ArrayList<FieldCompareCondition> joinCriteria;
	/** The fields taken from the left table, or null for all. */
	public StringList leftFields;
	/** The fields taken from the right table, or null for all. */
	public StringList rightFields;
	public boolean includeLeftNonMatching;
	public boolean includeRightNonMatching;
	public boolean includePermutations;
	public boolean allowManyToMany;
	public boolean createNewFields;
	public boolean createDiffsReport;
	public boolean overwriteSkipsNulls;
	public boolean concatenate;
	/** Whether a field records which table each record came from. */
	public boolean createSourceField;
	public String sourceFieldName;
	/** The source of the right table. */
	public Object rightSource;

	public JoinConfig() {
	}

	public JoinConfig(JoinConfig copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		this.joinCriteria = copyFrom.joinCriteria == null ? null : new ArrayList<FieldCompareCondition>(copyFrom.joinCriteria);
		this.leftFields = copyFrom.leftFields == null ? null : new StringList(toList(copyFrom.leftFields));
		this.rightFields = copyFrom.rightFields == null ? null : new StringList(toList(copyFrom.rightFields));
		this.includeLeftNonMatching = copyFrom.includeLeftNonMatching;
		this.includeRightNonMatching = copyFrom.includeRightNonMatching;
		this.includePermutations = copyFrom.includePermutations;
		this.allowManyToMany = copyFrom.allowManyToMany;
		this.createNewFields = copyFrom.createNewFields;
		this.createDiffsReport = copyFrom.createDiffsReport;
		this.overwriteSkipsNulls = copyFrom.overwriteSkipsNulls;
		this.concatenate = copyFrom.concatenate;
		this.createSourceField = copyFrom.createSourceField;
		this.sourceFieldName = copyFrom.sourceFieldName;
		this.rightSource = copyFrom.rightSource;
	}

	/** A copy of these settings, as {@link Bean#duplicate()} makes it, typed as join settings. */
	@Override
	public JoinConfig duplicate() {
		return (JoinConfig) super.duplicate();
	}

	/**
	 * Checks that the settings make a join that can be run: a concatenation matches no records, so it takes no join
	 * conditions, and a source field needs its name.
	 */
	public void validate() {
		if (concatenate && joinCriteria != null && !joinCriteria.isEmpty()) {
			throw new IllegalStateException(String.valueOf(joinCriteria.size()));
		}
		if (createSourceField && (sourceFieldName == null || sourceFieldName.length() == 0)) {
			throw new IllegalStateException(String.valueOf(sourceFieldName));
		}
	}

	/** Takes the given value as the source of the right table. */
	public void applySource(FieldValue source) {
		this.rightSource = source;
	}

	private static ArrayList<String> toList(StringList list) {
		final ArrayList<String> result = new ArrayList<String>();
		for (String s : list) {
			result.add(s);
		}
		return result;
	}

	@Override
	public Bean copy() {
		return new JoinConfig(this, null);
	}
}
