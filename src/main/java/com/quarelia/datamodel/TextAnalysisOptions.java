/*
 * Holds the choices for a text-analysis block: which string fields to analyse, plus flags for word
 * count, unique word count, top words, language detection and readability. topWordsOptions is
 * shown and required only when showTopWords is true, yet the constructor always creates one.
 * Equality, hashing and copying cover the same seven fields in declaration order and begin with
 * the BlockOptions state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ConditionOperator;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "TextAnalysisOptions")
public class TextAnalysisOptions extends BlockOptions {

	/**
	 * A multi-value field picker limited to fields of STRING data type; the example text asks for
	 * at least one selection.
	 */
	@ColumnSpec(
			label = "Fields",
			type = FieldType2.FIELD_CHOICE,
			multiValue = true,
			dataType = DataType2.STRING, requirement = @RestRequirementOptions(example = "Select one or more text fields."))
	public ArrayList<String> fields;

	@ColumnSpec(label = "Show word count", description = "The number of words in the text.")
	public boolean showWordCount;

	@ColumnSpec(label = "Show unique word count", description = "The number of unique words in the text.")
	public boolean showUniqueWordCount;

	@ColumnSpec(label = "Show top words", description = "Shows the most frequently occurring words in the text")
	public boolean showTopWords;

	/**
	 * Visible and required only while showTopWords is true; the value is kept when the flag is
	 * off.
	 */
	@ColumnSpec(condition = @RestParameter(name = "showTopWords",	matchMode = ConditionOperator.IS_TRUE), label = "Top words options",	required = true)
	public TopWordsOptions topWordsOptions;
	
	@ColumnSpec(label = "Detect language", description = "Attempts to detect the language of the text.")
	public boolean detectLanguage;

	@ColumnSpec(label = "Show readability", description = "Calculates the readability of the text")
	public boolean showReadability;

	/**
	 * Every flag starts false and the list starts empty, but topWordsOptions is created up front
	 * so turning on showTopWords finds settings already present.
	 */
	public TextAnalysisOptions() {
		fields = new ArrayList<>();
		showWordCount = false;
		showUniqueWordCount = false;
		showTopWords = false;
		topWordsOptions = new TopWordsOptions();
		detectLanguage = false;
		showReadability = false;
	}

	@MethodAnnotation
	@Override
	public boolean valueEqualsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.valueEqualsFiltered(obj, filterForNested)) {
			return false;
		}
		// The cast happens only after the inherited comparison has passed.
		TextAnalysisOptions other = (TextAnalysisOptions) obj;
		// Identical references pass; a single null side, differing list classes or differing
		// filtered contents make the objects unequal.
		if (this.fields != other.fields && (this.fields == null || other.fields == null
				|| this.fields.getClass() != other.fields.getClass()
				|| !BeanUtils3.listsEqualFiltered(this.fields, other.fields, filterForNested))) {
			return false;
		}
		if (this.showWordCount != other.showWordCount) {
			return false;
		}
		if (this.showUniqueWordCount != other.showUniqueWordCount) {
			return false;
		}
		if (this.showTopWords != other.showTopWords) {
			return false;
		}
		// topWordsOptions is compared even when showTopWords is false, so hidden settings still
		// affect equality.
		if (this.topWordsOptions != other.topWordsOptions && (this.topWordsOptions == null || other.topWordsOptions == null
				|| !BeanUtils3.beansEqualFiltered(this.topWordsOptions, other.topWordsOptions, filterForNested))) {
			return false;
		}
		if (this.detectLanguage != other.detectLanguage) {
			return false;
		}
		if (this.showReadability != other.showReadability) {
			return false;
		}
		return true;
	}

	/**
	 * Same fields and null rules as valueEqualsFiltered, but the nested bean uses its own
	 * valueEquals and the list uses the unfiltered BeanUtils3.listsEqual.
	 */
	@MethodAnnotation
	@Override
	public boolean valueEquals(Bean obj) {
		if (!super.valueEquals(obj)) {
			return false;
		}
		TextAnalysisOptions other = (TextAnalysisOptions) obj;
		if (this.fields != other.fields && (this.fields == null || other.fields == null
				|| this.fields.getClass() != other.fields.getClass() || !BeanUtils3.listsEqual(this.fields, other.fields))) {
			return false;
		}
		if (this.showWordCount != other.showWordCount) {
			return false;
		}
		if (this.showUniqueWordCount != other.showUniqueWordCount) {
			return false;
		}
		if (this.showTopWords != other.showTopWords) {
			return false;
		}
		if (this.topWordsOptions != other.topWordsOptions && (this.topWordsOptions == null || other.topWordsOptions == null
				|| !this.topWordsOptions.valueEquals((Bean) other.topWordsOptions))) {
			return false;
		}
		if (this.detectLanguage != other.detectLanguage) {
			return false;
		}
		if (this.showReadability != other.showReadability) {
			return false;
		}
		return true;
	}

	/**
	 * Each boolean adds 1231 or 1237. For example, from a super hash h, an empty fields list
	 * (List.hashCode 1) gives 31 * h + 1, then a false showWordCount gives 31 * (31 * h + 1) +
	 * 1237. A null fields list or a null nested bean adds 0.
	 */
	@MethodAnnotation
	@Override
	public int hashCode() {
		boolean enabled = DataManagerState.isEnabled();
		int hash = super.hashCode();
		hash = 31 * hash + (this.fields != null ? this.fields.hashCode() : 0);
		hash = 31 * hash + (this.showWordCount ? 1231 : 1237);
		hash = 31 * hash + (this.showUniqueWordCount ? 1231 : 1237);
		hash = 31 * hash + (this.showTopWords ? 1231 : 1237);
		hash = 31 * hash + (this.topWordsOptions != null ? this.topWordsOptions.hashCode() : 0);
		hash = 31 * hash + (this.detectLanguage ? 1231 : 1237);
		hash = 31 * hash + (this.showReadability ? 1231 : 1237);
		if (!enabled) {
			Bean.processNames(new String[5]);
		}
		return hash;
	}

	@MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		// The null marker only selects the copy-constructor overload.
		return new TextAnalysisOptions(this, (ArgumentHolder) null);
	}

	/**
	 * The list is copied through ListCopier and topWordsOptions through its own copy constructor,
	 * so editing the copy leaves the source untouched; null sources stay null. When
	 * Bean.currentContext() is null, the state read at the start is written back inverted.
	 */
	public TextAnalysisOptions(TextAnalysisOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		boolean state = DataManagerState.getState();
		this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
		this.showWordCount = copyFrom.showWordCount;
		this.showUniqueWordCount = copyFrom.showUniqueWordCount;
		this.showTopWords = copyFrom.showTopWords;
		this.topWordsOptions = copyFrom.topWordsOptions == null ? null : new TopWordsOptions(copyFrom.topWordsOptions, null);
		this.detectLanguage = copyFrom.detectLanguage;
		this.showReadability = copyFrom.showReadability;
		if (Bean.currentContext() == null) {
			DataManagerState.setState(!state);
		}
	}

	/**
	 * Performs the same copying as the copy constructor, but into an existing instance;
	 * super.copyFieldsFrom runs first so the inherited fields are replaced as well.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(TextAnalysisOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
		this.showWordCount = copyFrom.showWordCount;
		this.showUniqueWordCount = copyFrom.showUniqueWordCount;
		this.showTopWords = copyFrom.showTopWords;
		this.topWordsOptions = copyFrom.topWordsOptions == null ? null : new TopWordsOptions(copyFrom.topWordsOptions, null);
		this.detectLanguage = copyFrom.detectLanguage;
		this.showReadability = copyFrom.showReadability;
	}

}
