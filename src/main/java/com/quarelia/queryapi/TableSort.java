/*
 * Describes one sort key for output rows: an input field name, a direction, and an optional list
 * of explicit ordering values, limited by `RestFieldOptions` to strings, numbers and dates. The
 * public constructors require a non-null field name and keep their own copy of any order list
 * passed in. `equalsWithNested` and `equalsValue` compare name, direction and order in that
 * sequence, differing only in whether the nested-comparison policy reaches the list check. The
 * copy constructor and `copyFields` duplicate the order list through `ListCopier`.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@ApiNameAnnotation("Describes an output field to sort all rows by, irrespective of groupings. The field can contain raw, grouping or measure data.")
@TypeInfo(group="QueryApi", value="TableSort")
public class TableSort extends SingleSchemaBean {
	
	@ApiNameAnnotation("Specify your sort by providing the input field name. If there are duplicates, the first is chosen.")
	@FieldAnnotation
	@LegacyField(description = "sourceField")
	@FieldTagThree
	public String inputField;
	
	/**
	 * No constructor supplies a default, so this may be null; the hash then adds 0 for it.
	 */
	@ApiNameAnnotation("The direction to sort in. Default ASCENDING.")
	public SortDirection direction;
	
	/**
	 * Null when no explicit ordering is given.
	 */
	@RestFieldOptions({String.class,Number.class,Date.class})
	public ArrayList<Object> order;

	public TableSort() {
		super();
	}
	
	public TableSort(String inputFieldName, SortDirection direction) {
		this(inputFieldName,direction,null);
	}
	
	public TableSort(String inputFieldName, SortDirection direction, List<Object> order) {
		super();
		// A null name throws `NullPointerException` here, although the no-arg constructor leaves
		// the field null.
		this.inputField = Objects.requireNonNull(inputFieldName);
		this.direction=direction;
		// Copies the caller's list so that later changes to it do not alter this sort; null is
		// kept as null.
		this.order=order==null ? null : new ArrayList<>(order);
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(final Bean obj, final NullResultPolicy filterForNested) {
		final TableSort other = (TableSort) obj;
		if (this.inputField != other.inputField) {
			if  ( this.inputField == null 
					|| other.inputField == null 
					|| (! this.inputField.equals(other.inputField))) {
				return false;
			}
		}
		// Enum constants are singletons, so reference comparison is enough.
		if (this.direction != other.direction) return false;
		if (this.order != other.order) {
			if  ( this.order == null 
					|| other.order == null 
					|| this.order.getClass()!=other.order.getClass() 
					|| (! com.quarelia.bean.BeanUtils3.getField(this.order, other.order, filterForNested))) {
				return false;
			}
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean obj) {
		final TableSort other = (TableSort) obj;
		if (this.inputField != other.inputField) {
			if  ( this.inputField == null 
					|| other.inputField == null 
					|| (! this.inputField.equals(other.inputField))) {
				return false;
			}
		}
		if (this.direction != other.direction) return false;
		// Same as `equalsWithNested`, but the order lists go through the two-argument `getField`,
		// which takes no policy.
		if (this.order != other.order) {
			if  ( this.order == null 
					|| other.order == null 
					|| this.order.getClass()!=other.order.getClass() 
					|| (! com.quarelia.bean.BeanUtils3.getField(this.order, other.order))) {
				return false;
			}
		}
		return true;
	}
	@Override
	@MethodAnnotation		
	public int hashCode() {
		int result = 1;
		result = 31 * result + ( this.inputField == null ? 0 : this.inputField.hashCode());
		result = 31 * result + ( this.direction == null ? 0 : this.direction.ordinal());
		// `ArrayList.hashCode` folds in every element's hash, so element order affects the result.
		result = 31 * result + ( this.order == null ? 0 : this.order.hashCode());
		return result;
	}
		
	public TableSort(final TableSort copyFrom, @SuppressWarnings("unused") final ArgumentHolder marker) {
		//  just copy all fields 
		super(copyFrom, null);
		this.inputField = copyFrom.inputField;
		this.direction = copyFrom.direction;
		// The copy gets its own order list, while the string and enum are shared because they are
		// immutable.
		this.order = (copyFrom.order == null ? null : ListCopier.copy(copyFrom.order));
	}
	@MethodAnnotation
	protected void copyFields(final TableSort copyFrom) {
		super.copyFields(copyFrom);
		this.inputField = copyFrom.inputField;
		this.direction = copyFrom.direction;
		this.order = (copyFrom.order == null ? null : ListCopier.copy(copyFrom.order));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TableSort(this, null);
	}
	
}
