/*
 * Stores a growable array of long values for a FieldSpan. _values may hold spare capacity past
 * valueCount, so extendWith and prependWith can merge other spans with few reallocations.
 * trimValues cuts the array to exactly valueCount before the values are handed out, serialized,
 * hashed or compared with isEqualTo. valueCount is transient, so readXml rebuilds it from the
 * array length and copy sets it explicitly.
 */
package com.quarelia;

import java.util.Arrays;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ArrayUtils2;

public class LongArrayValue extends FieldSpan {

	@com.quarelia.bean.Alias("values")
	public long[] _values;
	
	private transient int valueCount;
	
	public LongArrayValue() {
	}
	
	public LongArrayValue(String name, int originalLength, long[] values) {
		super(name, originalLength);
		this._values = values;
		// values must be non-null, since its length is read here.
		this.valueCount = values.length;
	}
	
	@Override
	public LongArrayValue copy() {
		LongArrayValue w = (LongArrayValue) super.copy();
		// valueCount is transient, so it is set on the copy here.
		w.valueCount = this.valueCount;
		return w;
	}

	/**
	 * Example: capacity 10 with 7 values gives a new 7-element array; a null or exactly-sized
	 * array is left as is.
	 */
	private void trimValues() {
		if (_values == null)
			return;
		if (valueCount == _values.length)
			return;
		_values = ArrayUtils2.copyOf(_values, valueCount);
	}
	
	/**
	 * Returns the internal array after trimming, so changes to it by the caller write into this
	 * span.
	 */
	public long[] getValues() {
		trimValues();
		return _values;	
	}
	
	@Override
	public Object getPayload() {
		return getValues();
	}
	
	@Override
	public int getLength() {
		return valueCount;
	}

	/**
	 * Grows to the larger of the exact need and 25% more than the current length. Example: length
	 * 8 with 8 values and 1 more needed gives max(9, 10) = 10. _values must be non-null.
	 */
	private void ensureCapacity(int moreCapacity) {
		if (_values.length - valueCount >= moreCapacity)
			return;
		int newCapacity = Math.max(_values.length + moreCapacity, _values.length + _values.length / 4);
		_values = ArrayUtils2.copyOf(_values, newCapacity);
	}
	
	@Override
	protected void prependWith(FieldSpan spanPart) {
		LongArrayValue wSpanPart = (LongArrayValue) spanPart;
		ensureCapacity(wSpanPart.valueCount);
		// Existing values move right first to make room; System.arraycopy copies overlapping
		// ranges correctly. Example: [5,6] prepended with [1,2,3] becomes [1,2,3,5,6] and
		// valueCount becomes 5.
		System.arraycopy(this._values, 0, this._values, wSpanPart.valueCount, this.valueCount);
		System.arraycopy(wSpanPart._values, 0, this._values, 0, wSpanPart.valueCount);
		this.valueCount += wSpanPart.valueCount;
	}
	
	@Override
	protected void extendWith(FieldSpan spanPart) {
		LongArrayValue wSpanPart = (LongArrayValue) spanPart;
		ensureCapacity(wSpanPart.valueCount);
		// Appends right after the last used slot; ensureCapacity has already made the space.
		System.arraycopy(wSpanPart._values, 0, this._values, this.valueCount, wSpanPart.valueCount);
		this.valueCount += wSpanPart.valueCount;
	}
	
	@Override
	public NamedElement serialize(SerializerOptions serializerOptions) {
		// Trimming first keeps spare capacity out of the output, which lets readXml set valueCount
		// from the array length.
		trimValues();
		return super.serialize(serializerOptions);
	}
	
	@Override
	public void readXml(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.readXml(serializerOptions, element);
		// A null array leaves valueCount unchanged.
		if (this._values != null)
			this.valueCount = this._values.length;
	}
	

	@MethodAnnotation
	@Override
	public boolean equalsWithFilter(Bean bean, NullResultPolicy filterForNested) {
		if(!super.equalsWithFilter(bean, filterForNested))
			return false;
		LongArrayValue other = (LongArrayValue) bean;
		if (_values != other._values 
				&& (_values == null || other._values == null || !BeanUtils3.nestedEquals(_values, other._values, filterForNested))) { 
			return false; 
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(Bean bean) {
		// Both sides are trimmed, so two spans with the same values but different spare capacity
		// compare equal.
		trimValues();
		if (bean instanceof LongArrayValue)
			((LongArrayValue) bean).trimValues();
		if(!super.isEqualTo(bean))
			return false;
		LongArrayValue other = (LongArrayValue) bean;
		if (_values != other._values 
				&& (_values == null || other._values == null || !BeanUtils3.arraysEqual(_values, other._values))) { 
			return false; 
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// getValues trims first, so the hash depends only on the used values, as isEqualTo does.
		result = 31 * result + Arrays.hashCode(getValues());
		return result;
	}

}
