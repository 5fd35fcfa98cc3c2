/*
 * A chat message bean that carries an analysis: a list of dataset queries, a list of calculations,
 * an analysis result and a text answer, on top of the fields ChatMessage3 holds. The equality
 * methods run the superclass check first, then compare the four fields in a fixed order and stop
 * at the first difference. hashCode mixes the same four fields into the superclass hash. The copy
 * constructor and copyFrom rebuild the lists through BeanLists.deepCopy and the result through its
 * copy constructor, and share the immutable String.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanLists;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;

@BeanOptions(naming = Visibility.EXCLUDE,
	deserialization = Visibility.INCLUDE, serialization = Visibility.INCLUDE)
public class AnalysisAnswer extends ChatMessage3 {
	
	/**
	 * Both list fields get a runtime class check before their contents are compared, so two lists
	 * of different ArrayList classes never count as equal, even when they hold the same items.
	 */
	@FieldMarkerF public ArrayList<DatasetQuery> datasets;
	@FieldMarkerF public ArrayList<Calculation> calculations;
	/**
	 * Compared with BeanUtils3.nestedEquals in equalsNested and with its own equalsBean in
	 * equalsBean, with no class check in either.
	 */
	public AnalysisResult result;
	public String textOnlyAnswer;
	
	public AnalysisAnswer() {
	}
	
	public AnalysisAnswer(final BeanParser parser, final String json) {
		super(parser, json);
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast below assumes obj is an AnalysisAnswer. An object of another type reaches it
		// only if the superclass check lets it through, and the cast then throws
		// ClassCastException.
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		
		final AnalysisAnswer other = (AnalysisAnswer) obj;
		// The identity test lets the same list, or two nulls, pass at once. If exactly one side is
		// null, the classes differ, or getField reports a mismatch under filterForNested, the
		// objects are unequal.
		if (this.datasets !=  other.datasets && (this.datasets == null || other.datasets == null || this.datasets.getClass() != other.datasets.getClass() || !BeanUtils3.getField(this.datasets, other.datasets, filterForNested))) {
			return false;
		}
		if (this.calculations !=  other.calculations && (this.calculations == null || other.calculations == null || this.calculations.getClass() != other.calculations.getClass() || !BeanUtils3.getField(this.calculations, other.calculations, filterForNested))) {
			return false;
		}
		if (this.result !=  other.result && (this.result == null || other.result == null || !BeanUtils3.nestedEquals(this.result, other.result, filterForNested))) {
			return false;
		}
		// Null is equal only to null; otherwise the text is compared with String.equals.
		if (this.textOnlyAnswer != other.textOnlyAnswer && (this.textOnlyAnswer == null || other.textOnlyAnswer == null || !this.textOnlyAnswer.equals(other.textOnlyAnswer))) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean obj) {
		// Same order and rules as equalsNested, but no null-result policy is passed on, so
		// getField and result.equalsBean use their own defaults.
		if (!super.equalsBean(obj)) {
			return false;
		}
		
		final AnalysisAnswer other = (AnalysisAnswer) obj;
		if (this.datasets !=  other.datasets && (this.datasets == null || other.datasets == null || this.datasets.getClass() != other.datasets.getClass() || !BeanUtils3.getField(this.datasets, other.datasets))) {
			return false;
		}
		if (this.calculations !=  other.calculations && (this.calculations == null || other.calculations == null || this.calculations.getClass() != other.calculations.getClass() || !BeanUtils3.getField(this.calculations, other.calculations))) {
			return false;
		}
		if (this.result !=  other.result && (this.result == null || other.result == null || !this.result.equalsBean(other.result))) {
			return false;
		}
		if (this.textOnlyAnswer != other.textOnlyAnswer && (this.textOnlyAnswer == null || other.textOnlyAnswer == null || !this.textOnlyAnswer.equals(other.textOnlyAnswer))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null field adds 0 before each multiply by 31. For example, a superclass hash of 1 with
		// all four fields null gives 1 * 31^4 = 923521.
		int hash = super.hashCode();
		hash = 31 *hash + ((datasets == null) ? 0 : datasets.hashCode());
		hash = 31 *hash + ((calculations == null) ? 0 : calculations.hashCode());
		hash = 31 *hash + ((result == null) ? 0 : result.hashCode());
		hash = 31 *hash + ((textOnlyAnswer == null) ? 0 : textOnlyAnswer.hashCode());
		return hash;
	}
	
	/**
	 * The second argument is ignored. The superclass copies the inherited state first, then this
	 * class copies its own four fields.
	 */
	public AnalysisAnswer(AnalysisAnswer copyFrom, ArgumentHolder unused) {
		super(copyFrom, null);
		// A null list stays null rather than becoming an empty list, so equality against the
		// source still holds.
		this.datasets = (copyFrom.datasets == null ? null : BeanLists.deepCopy(copyFrom.datasets));
		this.calculations = (copyFrom.calculations == null ? null : BeanLists.deepCopy(copyFrom.calculations));
		this.result = (copyFrom.result == null ? null : new AnalysisResult(copyFrom.result, null));
		this.textOnlyAnswer = copyFrom.textOnlyAnswer;
	}
	
	@MethodAnnotation
	protected void copyFrom(final AnalysisAnswer copyFrom) {
		super.copyFrom(copyFrom);
		this.datasets = (copyFrom.datasets == null ? null : BeanLists.deepCopy(copyFrom.datasets));
		this.calculations = (copyFrom.calculations == null ? null : BeanLists.deepCopy(copyFrom.calculations));
		this.result = (copyFrom.result == null ? null : new AnalysisResult(copyFrom.result, null));
		this.textOnlyAnswer = copyFrom.textOnlyAnswer;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so the copy gets its own lists and result.
		return new AnalysisAnswer(this, null);
	}

}
