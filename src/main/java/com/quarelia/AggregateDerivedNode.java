/*
 * Models a derived node that aggregates another derived node, holding the input node plus lists of
 * groupings and measures. Two equality modes are provided: equalsNested hands each reference field
 * to EqualityUtils together with a NullResultPolicy, while equalsValue compares the input through
 * its own equalsValue. The copy constructor and copyFieldsFrom both deep-copy the input and copy
 * both lists through CopyUtils, and deepCopy goes through the copy constructor.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.EqualityUtils;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.QueryMeasure;

@TypeInfo(group = "ProjectModel", value = "AggregateDerivedNode")
@InheritedTypeMarker
public class AggregateDerivedNode extends DerivedNode
{
	/**
	 * The upstream node being aggregated; it may be null, and every method below checks for null
	 * before using it.
	 */
	@FieldTagThree
	public DerivedNode input;

	@RestFieldOptions(includeNulls = false)
	@FieldMarkerF
	public ArrayList<Grouping> groupings;

	@FieldMarkerF
	public ArrayList<QueryMeasure> measures;



	/**
	 * Starts with empty lists rather than null so callers can add groupings and measures at once;
	 * input stays null until it is set.
	 */
	public AggregateDerivedNode() {
		super();
		this.groupings = new ArrayList<>();
		this.measures = new ArrayList<>();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		AggregateDerivedNode other;
		// The cast assumes the caller passes an AggregateDerivedNode; any other Bean type throws
		// ClassCastException.
		other = (AggregateDerivedNode)obj;
		// Each field check follows one pattern: identical references, including both null, pass.
		// Otherwise a null on either side, different runtime classes or a failed nested comparison
		// makes the nodes unequal, so a null input against a non-null one returns false at once.
		if (this.input != other.input && (this.input == null || other.input == null || this.input.getClass() != other.input.getClass() || !EqualityUtils.getNestedField(this.input, other.input, filterForNested)))
		{
			return false;
		}
		if (this.groupings != other.groupings && (this.groupings == null || other.groupings == null || this.groupings.getClass() != other.groupings.getClass() || !EqualityUtils.getField(this.groupings, other.groupings, filterForNested)))
		{
			return false;
		}
		if (this.measures != other.measures && (this.measures == null || other.measures == null || this.measures.getClass() != other.measures.getClass() || !EqualityUtils.getField(this.measures, other.measures, filterForNested)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		AggregateDerivedNode other;
		other = (AggregateDerivedNode)obj;
		// Unlike equalsNested, the input is compared with its own equalsValue, so no
		// NullResultPolicy is passed down.
		if (this.input != other.input && (this.input == null || other.input == null || this.input.getClass() != other.input.getClass() || !this.input.equalsValue(other.input)))
		{
			return false;
		}
		if (this.groupings != other.groupings && (this.groupings == null || other.groupings == null || this.groupings.getClass() != other.groupings.getClass() || !EqualityUtils.getField(this.groupings, other.groupings)))
		{
			return false;
		}
		if (this.measures != other.measures && (this.measures == null || other.measures == null || this.measures.getClass() != other.measures.getClass() || !EqualityUtils.getField(this.measures, other.measures)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result;
		result = 1;
		// Uses the 31-multiplier combination, with null fields contributing 0; for a fresh node
		// (null input, two empty lists each hashing to 1) this gives 31, then 962, then 29823.
		result = 31 * result + ((this.input == null)? 0 : this.input.hashCode());
		result = 31 * result + ((this.groupings == null)? 0 : this.groupings.hashCode());
		result = 31 * result + ((this.measures == null)? 0 : this.measures.hashCode());
		return result;
	}

	public AggregateDerivedNode(AggregateDerivedNode copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
		// Passing null as the marker, as deepCopy does, lets the superclass copy the inherited
		// state before the fields declared here are set.
		super(copyFrom, null);
		// The input is deep-copied via its own deepCopy and cast back, so the copy never shares
		// the upstream node with the original.
		this.input = (DerivedNode)((copyFrom.input == null)? null : copyFrom.input.deepCopy());
		this.groupings = (copyFrom.groupings == null)? null : CopyUtils.copy(copyFrom.groupings);
		this.measures = (copyFrom.measures == null)? null : CopyUtils.copy(copyFrom.measures);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AggregateDerivedNode copyFrom)
	{
		// Inherited fields are copied first by the superclass; this method then overwrites only
		// the three fields declared here.
		super.copyFields(copyFrom);
		this.input = (DerivedNode)((copyFrom.input == null)? null : copyFrom.input.deepCopy());
		this.groupings = (copyFrom.groupings == null)? null : CopyUtils.copy(copyFrom.groupings);
		this.measures = (copyFrom.measures == null)? null : CopyUtils.copy(copyFrom.measures);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new AggregateDerivedNode(this, null);
	}
}
