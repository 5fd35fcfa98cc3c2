/*
 * Holds one named field value in a set of typed slots, of which the value constructor fills at
 * most one, while each unset slot keeps a sentinel. fromMap turns a map into a list of these
 * holders, and toMap rebuilds a map by asking each holder's getValue for its first set slot.
 * matches, matchesNested and hashCode all read the same eight slots. The copy constructor,
 * assignFrom and copy duplicate the scalars and give the new holder its own array objects through
 * clone.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.LongCompare;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

@Marker
public class FieldValue2 extends Bean {
	// Unset values are marked by null, -Double.MAX_VALUE or Long.MIN_VALUE
	public String fieldName = ((null));
	
	public String valueAsString = ((null));
	
	/**
	 * -Double.MAX_VALUE is the most negative finite double, so a real input of exactly that value
	 * reads back from getValue as unset.
	 */
	public double valueAsDouble = ((-Double.MAX_VALUE));
	
	/**
	 * -Long.MAX_VALUE - 1 equals Long.MIN_VALUE, so a real Long.MIN_VALUE or a Date at that
	 * millisecond count reads back as unset.
	 */
	public long valueAsLong = ((-Long.MAX_VALUE - 1));
	
	public long valueAsDateTime = ((-Long.MAX_VALUE - 1));
	
	public String[] valueAsStringArr = ((null));
	
	public double[] valueAsDoubleArr = ((null));
	
	public long[] valueAsLongArr = ((null));
	
	public FieldValue2() {
	}
	
	/**
	 * A null value leaves every slot except the name at its sentinel. Float and Integer are
	 * widened, so Integer 5 becomes valueAsLong 5 and later returns as Long 5. Arrays are stored
	 * by reference, not copied. Any other type throws IllegalArgumentException with the class as
	 * its message.
	 */
	public FieldValue2(String fieldName, Object value) {
		this.fieldName = fieldName;
		
		if ((value == null)) {
			return;
		}
		
		if ((value instanceof String)) {
			valueAsString = ((String)value);
		}
		else if (((value instanceof Double) || (value instanceof Float))) {
			valueAsDouble = (((Number)value).doubleValue());
		}
		else if (((value instanceof Long) || (value instanceof Integer))) {
			valueAsLong = (((Number)value).longValue());
		}
		else if ((value instanceof Date)) {
			valueAsDateTime = (((java.util.Date)value).getTime());
		}
		else if ((value instanceof String[])) {
			valueAsStringArr = ((String[])value);
		}
		else if ((value instanceof double[])) {
			valueAsDoubleArr = ((double[])value);
		}
		else if ((value instanceof long[])) {
			valueAsLongArr = ((long[])value);
		}
		else {
			throw new IllegalArgumentException(value.getClass().toString());
		}
	}
	
	/**
	 * Slots are checked in a fixed order: string, date, long, double, then the three arrays. The
	 * first slot not at its sentinel wins, so a holder whose slots were set by hand may hide later
	 * ones. A null return means every slot is unset.
	 */
	Object getValue() {
		if ((valueAsString != null)) {
			return valueAsString;
		}
		
		if ((valueAsDateTime != (-Long.MAX_VALUE - 1))) {
			return new Date(valueAsDateTime);
		}
		
		if ((valueAsLong != (-Long.MAX_VALUE - 1))) {
			return (new Long(valueAsLong));
		}
		
		if ((valueAsDouble != (-Double.MAX_VALUE))) {
			return new Double(valueAsDouble);
		}
		
		if ((valueAsStringArr != null)) {
			return valueAsStringArr;
		}
		
		if ((valueAsDoubleArr != null)) {
			return valueAsDoubleArr;
		}
		
		if ((valueAsLongArr != null)) {
			return valueAsLongArr;
		}
		
		return null;
	}
	
	/**
	 * A null map yields an empty list. Otherwise the list order follows the map's entry iteration
	 * order.
	 */
	static ArrayList<FieldValue2> fromMap(Map<String,Object> data) {
		ArrayList<FieldValue2> result = new ArrayList<FieldValue2>();
		
		if ((data == null)) {
			return result;
		}
		
		for (java.util.Map.Entry<String,Object> e: data.entrySet()) {
			result.add(new FieldValue2(e.getKey(), e.getValue()));
		}
		
		return result;
		
	}
	
	/**
	 * Keys are ordered by LongCompare's comparator rather than natural String order. When two
	 * holders share a field name, the later one in the list overwrites the earlier.
	 */
	static java.util.Map<String,Object> toMap(ArrayList<FieldValue2> values) {
		java.util.Map<String,Object> result = new TreeMap<String,Object>(LongCompare.comparator());
		
		for (FieldValue2 fv: values) {
			result.put(fv.fieldName, fv.getValue());
		}
		
		return result;
		
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean other) {
		// The cast throws ClassCastException when other is not a FieldValue2. Doubles are compared
		// by bit pattern, so NaN matches NaN while 0.0 does not match -0.0. Each array matches
		// when both references are the same or both are non-null and arraysMatch agrees.
		FieldValue2 otherT = (FieldValue2)other;
		return (((fieldName == null) ? (otherT.fieldName == null) : fieldName.equals(otherT.fieldName)) &&
			((valueAsString == null) ? (otherT.valueAsString == null) : valueAsString.equals(otherT.valueAsString)) &&
			(Double.doubleToLongBits(valueAsDouble) == Double.doubleToLongBits(otherT.valueAsDouble)) &&
			(valueAsLong == otherT.valueAsLong) &&
			(valueAsDateTime == otherT.valueAsDateTime) &&
			((valueAsStringArr == otherT.valueAsStringArr) || ((valueAsStringArr != null) && (otherT.valueAsStringArr != null) && BeanUtils3.arraysMatch(valueAsStringArr,otherT.valueAsStringArr))) &&
			((valueAsDoubleArr == otherT.valueAsDoubleArr) || ((valueAsDoubleArr != null) && (otherT.valueAsDoubleArr != null) && BeanUtils3.arraysMatch(valueAsDoubleArr,otherT.valueAsDoubleArr))) &&
			((valueAsLongArr == otherT.valueAsLongArr) || ((valueAsLongArr != null) && (otherT.valueAsLongArr != null) && BeanUtils3.arraysMatch(valueAsLongArr,otherT.valueAsLongArr))));
	}
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean other, NullResultPolicy nestedNullPolicy) {
		// Same slot-by-slot test as matches, except that arrays are compared through
		// arraysMatchNested with the given null policy.
		FieldValue2 otherT = (FieldValue2)other;
		return (((fieldName == null) ? (otherT.fieldName == null) : fieldName.equals(otherT.fieldName)) &&
			((valueAsString == null) ? (otherT.valueAsString == null) : valueAsString.equals(otherT.valueAsString)) &&
			(Double.doubleToLongBits(valueAsDouble) == Double.doubleToLongBits(otherT.valueAsDouble)) &&
			(valueAsLong == otherT.valueAsLong) &&
			(valueAsDateTime == otherT.valueAsDateTime) &&
			((valueAsStringArr == otherT.valueAsStringArr) || ((valueAsStringArr != null) && (otherT.valueAsStringArr != null) && BeanUtils3.arraysMatchNested(valueAsStringArr,otherT.valueAsStringArr,nestedNullPolicy))) &&
			((valueAsDoubleArr == otherT.valueAsDoubleArr) || ((valueAsDoubleArr != null) && (otherT.valueAsDoubleArr != null) && BeanUtils3.arraysMatchNested(valueAsDoubleArr,otherT.valueAsDoubleArr,nestedNullPolicy))) &&
			((valueAsLongArr == otherT.valueAsLongArr) || ((valueAsLongArr != null) && (otherT.valueAsLongArr != null) && BeanUtils3.arraysMatchNested(valueAsLongArr,otherT.valueAsLongArr,nestedNullPolicy))));
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fieldName == null) ? 0 : fieldName.hashCode());
		result = prime * result + ((valueAsString == null) ? 0 : valueAsString.hashCode());
		long temp;
		// Hashing the bit pattern keeps this hash consistent with the doubleToLongBits equality in
		// matches.
		temp = Double.doubleToLongBits(valueAsDouble);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// XOR of the high and low 32 bits folds the long into an int.
		result = prime * result + (int) (valueAsLong ^ (valueAsLong >>> 32));
		result = prime * result + (int) (valueAsDateTime ^ (valueAsDateTime >>> 32));
		result = prime * result + ((valueAsStringArr == null) ? 0 : BeanUtils3.arrayHashCode(valueAsStringArr));
		// Arrays.hashCode returns 0 for null, which lines up with the explicit null check on the
		// string array above.
		result = prime * result + Arrays.hashCode(valueAsDoubleArr);
		result = prime * result + Arrays.hashCode(valueAsLongArr);
		return result;
	}
	
	/**
	 * ah is not read. Each array is cloned, so later changes to the source's arrays do not reach
	 * this copy. A cloned String[] still shares its element strings.
	 */
	public FieldValue2(FieldValue2 src, ArgumentHolder ah) {
		fieldName = src.fieldName;
		valueAsString = src.valueAsString;
		valueAsDouble = src.valueAsDouble;
		valueAsLong = src.valueAsLong;
		valueAsDateTime = src.valueAsDateTime;
		valueAsStringArr = ((src.valueAsStringArr == null) ? null : ((src.valueAsStringArr).clone()));
		valueAsDoubleArr = ((src.valueAsDoubleArr == null) ? null : ((src.valueAsDoubleArr).clone()));
		valueAsLongArr = ((src.valueAsLongArr == null) ? null : ((src.valueAsLongArr).clone()));
	}
	
	@MethodAnnotation
	protected void assignFrom(FieldValue2 src) {
		fieldName = src.fieldName;
		valueAsString = src.valueAsString;
		valueAsDouble = src.valueAsDouble;
		valueAsLong = src.valueAsLong;
		valueAsDateTime = src.valueAsDateTime;
		valueAsStringArr = ((src.valueAsStringArr == null) ? null : ((src.valueAsStringArr).clone()));
		valueAsDoubleArr = ((src.valueAsDoubleArr == null) ? null : ((src.valueAsDoubleArr).clone()));
		valueAsLongArr = ((src.valueAsLongArr == null) ? null : ((src.valueAsLongArr).clone()));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes null for the holder, which the copy constructor ignores.
		return new FieldValue2(this,null);
	}
	
}
