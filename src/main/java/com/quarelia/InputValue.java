/*
 * Holds one named input value together with the kind of source it came from and the detail fields
 * that go with each source kind. The two equality methods compare every field in the same order,
 * hashCode folds the same fields together, and the copy constructor, copyFields and copy duplicate
 * them. Only value is deep-copied; the other fields are Strings or an enum and are shared by
 * reference. A field added to the class has to be added to all of these methods to keep them in
 * step.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, serialization=Visibility.INCLUDE)
public class InputValue extends AbstractEmptyBean {

	@ApiNameAnnotation("A unique snake_case name for this input, referenced from the formula via {\"field\": \"<name>\"}.")
	@FieldTagThree()
	public String name;
	
	/**
	 * Equality needs both values to have the same runtime class, so Double 1.0 and String "1.0"
	 * are never equal.
	 */
	@ApiNameAnnotation("The input value. Numbers as JSON numbers; dates as {\"date\": \"YYYY-MM-DD\"} or {\"date\": \"YYYY-MM-DDTHH:MM:SS\"}.")
	@FieldTagThree()
	@RestFieldOptions({ String.class, Double.class, DateValue.class })
	public Object value;
	
	/**
	 * Compared by reference in equality and hashed by ordinal, since it is an enum.
	 */
	@ApiNameAnnotation("Where this value came from. Declare sources honestly - never attribute a value to a query it did not come from.")
	@Provenance
	@FieldTagThree()
	public SourceKind source;
	
	/**
	 * Each of these four fields is tied by its annotation to one source string and is marked
	 * required for that source.
	 */
	@SourceField(source="query", required=true, description="The dataset_id of the executed query this value was read from.")
	public String query_id;
	
	@SourceField(source="user", required=true, description="The user's words this value comes from, near-verbatim.")
	public String quote;
	
	@SourceField(source="assumption", required=true, description="What is being assumed and on what basis.")
	public String basis;
	
	@SourceField(source="calculation", required=true, description="The calc_id of the prior calculation this value is the result of.")
	public String calc_id;

	public InputValue() {
		// default constructor
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// A non-InputValue argument throws ClassCastException here, and a null argument throws
		// NullPointerException on the first field read.
		final InputValue other = (InputValue) obj;
		// Same reference, or both null, passes at once; exactly one null fails; otherwise
		// String.equals decides.
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		// The class check runs before delegating, so BeanUtils3 only ever compares values of one
		// type, and filterForNested is passed through to it.
		if (this.value != other.value && (this.value == null || other.value == null || this.value.getClass() != other.value.getClass() || !BeanUtils3.equalsFiltered(this.value, other.value, filterForNested)))
			return false;
		if (this.source != other.source)
			return false;
		if (this.query_id != other.query_id && (this.query_id == null || other.query_id == null || !this.query_id.equals(other.query_id)))
			return false;
		if (this.quote != other.quote && (this.quote == null || other.quote == null || !this.quote.equals(other.quote)))
			return false;
		if (this.basis != other.basis && (this.basis == null || other.basis == null || !this.basis.equals(other.basis)))
			return false;
		if (this.calc_id != other.calc_id && (this.calc_id == null || other.calc_id == null || !this.calc_id.equals(other.calc_id)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		final InputValue other = (InputValue) obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		// Differs from equalsFiltered only in how value is compared: BeanUtils3.equalsContent gets
		// no null-result policy.
		if (this.value != other.value && (this.value == null || other.value == null || this.value.getClass() != other.value.getClass() || !BeanUtils3.equalsContent(this.value, other.value)))
			return false;
		if (this.source != other.source)
			return false;
		if (this.query_id != other.query_id && (this.query_id == null || other.query_id == null || !this.query_id.equals(other.query_id)))
			return false;
		if (this.quote != other.quote && (this.quote == null || other.quote == null || !this.quote.equals(other.quote)))
			return false;
		if (this.basis != other.basis && (this.basis == null || other.basis == null || !this.basis.equals(other.basis)))
			return false;
		if (this.calc_id != other.calc_id && (this.calc_id == null || other.calc_id == null || !this.calc_id.equals(other.calc_id)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field adds its hash and the running total is multiplied by 31, so an instance with
		// every field null hashes to 31 to the seventh power wrapped to int.
		int result = 1;
		result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = 31 * result + ((this.value == null) ? 0 : this.value.hashCode());
		// The ordinal is used because an enum's own hashCode is identity-based, so this keeps the
		// hash the same from one JVM run to the next.
		result = 31 * result + ((this.source == null) ? 0 : this.source.ordinal());
		result = 31 * result + ((this.query_id == null) ? 0 : this.query_id.hashCode());
		result = 31 * result + ((this.quote == null) ? 0 : this.quote.hashCode());
		result = 31 * result + ((this.basis == null) ? 0 : this.basis.hashCode());
		result = 31 * result + ((this.calc_id == null) ? 0 : this.calc_id.hashCode());
		return result;
	}

	/**
	 * Copy constructor; the value is deep-copied.
	 */
	public InputValue(InputValue copyFrom, ArgumentHolder newArgumentHolder) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		// A null value stays null without calling deepCopy; a non-null one is copied, so the two
		// instances never share it.
		this.value = copyFrom.value == null ? null : ListCopier.deepCopy(Object.class, copyFrom.value);
		this.source = copyFrom.source;
		this.query_id = copyFrom.query_id;
		this.quote = copyFrom.quote;
		this.basis = copyFrom.basis;
		this.calc_id = copyFrom.calc_id;
	}

	@MethodAnnotation
	protected void copyFields(final InputValue copyFrom) {
		// Unlike the copy constructor, this overwrites an existing instance, and the superclass
		// state is assigned first.
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
		this.value = copyFrom.value == null ? null : ListCopier.deepCopy(Object.class, copyFrom.value);
		this.source = copyFrom.source;
		this.query_id = copyFrom.query_id;
		this.quote = copyFrom.quote;
		this.basis = copyFrom.basis;
		this.calc_id = copyFrom.calc_id;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so the returned instance has its own deep copy of
		// value.
		return new InputValue(this, null);
	}

}
