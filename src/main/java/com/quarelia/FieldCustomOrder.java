/*
 * Holds an ordered list of field values (strings, numbers or dates, per the array constraint) that
 * serves as a custom order, and can merge two such orders. The list is copied when an order is
 * built and is exposed only as a read-only view. Equality, hashing and copying all depend on that
 * one list, and equality also requires both lists to have the same runtime class.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.quarelia.bean.VBean;
import com.quarelia.bean.VBeanCopy;
import com.quarelia.bean.VBeanEquality;
import com.quarelia.bean.VBeanFilter;
import com.quarelia.bean.VCollectionField;
import com.quarelia.bean.VCopyMarker;
import com.quarelia.bean.VFatBeanOptions;
import com.quarelia.bean.VGenerated;
import com.quarelia.bean.VJsonInclude;
import com.quarelia.bean.VJsonProperty;
import com.quarelia.bean.VVisibleType;
import com.quarelia.bean.restapi.VArrayConstraints;
import com.quarelia.bean.restapi.VBeanDocumentation;
import com.quarelia.bean.restapi.VRestApiBean;

@VBeanDocumentation("A custom order to be applied to the field value")
@VVisibleType(group = "DataManagerApi", value = "FieldCustomOrder")
@VFatBeanOptions(
		serialization = VJsonInclude.INCLUDE,
		deserialization = VJsonInclude.INCLUDE)
public class FieldCustomOrder extends VRestApiBean {

	@VCollectionField
	@VArrayConstraints({ String.class, Number.class, Date.class })
	@VJsonProperty("order")
	public ArrayList<Object> _order;
	
	public FieldCustomOrder() {
	}	
	
	public FieldCustomOrder(List<Object> order) {
		// Copies the given list, so later changes to the caller's list do not reach this order; a
		// null argument throws NullPointerException from the ArrayList constructor.
		this._order = new ArrayList<>(order);
	}

	public List<Object> getOrder() {
		// The view is backed by the live list; after the no-argument constructor _order is null,
		// and this call throws NullPointerException.
		return Collections.unmodifiableList(this._order);
	}
	
	/** Returns the other order followed by this order's values that it lacks. */
	public FieldCustomOrder mergeWith(FieldCustomOrder other) {
		// The other order's values come first and keep their order. Example: other [b, a] merged
		// with this [a, c, a] gives [b, a, c], because contains uses equals and skips any value
		// already present, including repeats within this order.
		ArrayList<Object> merged = new ArrayList<>(other._order);
		this._order.forEach(item -> {
			if (!merged.contains(item)) {
				merged.add(item);
			} 
		});
		return new FieldCustomOrder(merged);
	}

	@Override
	@VGenerated
	public boolean equalsFiltered(VBean obj, VBeanFilter filterForNested) {
		FieldCustomOrder other = (FieldCustomOrder) obj;
		// The lists match only if they are the same instance, or both are non-null, have the same
		// runtime class and are element-wise equal under the nested filter.
		if (_order != other._order && (_order == null || other._order == null || _order.getClass() != other._order.getClass()
				|| !VBeanEquality.listsEqualFiltered(_order, other._order, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@VGenerated
	public boolean beanEquals(VBean obj) {
		FieldCustomOrder other = (FieldCustomOrder) obj;
		if (_order != other._order && (_order == null || other._order == null || _order.getClass() != other._order.getClass()
				|| !VBeanEquality.listsEqual(_order, other._order))) {
			return false;
		}
		return true;
	}

	@Override
	@VGenerated
	public int hashCode() {
		// Gives 31 for a null list; otherwise 31 plus the list's element-based hash.
		return 1 * 31 + (_order == null ? 0 : _order.hashCode());
	}

	/** Copy constructor; the marker only distinguishes it from other constructors. */
	public FieldCustomOrder(FieldCustomOrder copyFrom, VCopyMarker marker) {
		_order = copyFrom._order == null ? null : VBeanCopy.copyList(copyFrom._order);
	}

	@VGenerated
	protected void assignFrom(FieldCustomOrder copyFrom) {
		_order = copyFrom._order == null ? null : VBeanCopy.copyList(copyFrom._order);
	}

	@Override
	@VGenerated
	public VBean copyBean() {
		return new FieldCustomOrder(this, null);
	}

}
