/*
 * Models one point on a dial as an optional exact value (object), an optional display text and a
 * float fraction, and gives the bean framework the copying, equality and hashing it calls through
 * Bean. Interpolation builds on the base class result. toString shows the text when it is set and
 * falls back to the fraction otherwise. Equality and hashCode read the same three fields, so equal
 * positions hash alike.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Persisted;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.entity.ItemSync;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;

@TypeInfo("dialPosition")
@TypeLabel("Dial position")
public class DialPosition extends DialMappingBase<DialPosition> {
	@Persisted(value=false)
	public String text;
	public Double object;
	public float fractional;

	public DialPosition() {
	}
	
	@Override
	public DialPosition interpolate(DialPosition next, double interpolation, boolean untitled) throws DataException {
		final Bean[] cache = ItemSync.getCache();
		final DialPosition rv = super.interpolate(next, interpolation, untitled);
		if (next == null) {
			rv.fractional = Interpolator.interpolate(fractional, 0, interpolation, untitled);
			if (cache != null) {
				return rv;
			}
		}
		// The interpolated position is no longer an exact object value or label
		rv.object = null;
		rv.text = null;
		return rv;
	}
	
	@Override
	public String toString() {
		if (text != null)
			return text;
		
		// Otherwise just treat as number
		return labelPrefix + fractional + "";
	}
		
	private static final String labelPrefix = "".intern();
	
	/**
	 * Copies field by field and does not use the copy argument. Double and String are immutable,
	 * so sharing them with the source does not tie the two positions together.
	 */
	public DialPosition(
		final DialPosition source,
		final ArgumentHolder copy) {
		super (source,
			null);
		this.object = source.object;
		this.fractional = source.fractional;
		this.text = source.text;
	}
		
	/** A copy of this position. */
	public DialPosition copyPosition() {
		return new DialPosition(this, null);
	}

	@MethodAnnotation
	protected void copyFields(
		final DialPosition source) {
		super.copyFields(source);
		this.object = source.object;
		this.fractional = source.fractional;
		this.text = source.text;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DialPosition(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean o) {
		final DialPosition that = (DialPosition) o;
		if (this.object != that.object && (this.object == null || that.object == null || !this.object.equals(that.object))) {
			return false;
		}
		if (Float.floatToIntBits(this.fractional) != Float.floatToIntBits(that.fractional)) {
			return false;
		}
		if (this.text != that.text && (this.text == null || that.text == null || !this.text.equals(that.text))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean o, final NullResultPolicy nested) {
		final DialPosition that = (DialPosition) o;
		if (this.object != that.object && (this.object == null || that.object == null || !this.object.equals(that.object))) {
			return false;
		}
		if (Float.floatToIntBits(this.fractional) != Float.floatToIntBits(that.fractional)) {
			return false;
		}
		if (this.text != that.text && (this.text == null || that.text == null || !this.text.equals(that.text))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (this.object == null ? 0 : this.object.hashCode());
		result = PRIME * result + Float.floatToIntBits(this.fractional);
		result = PRIME * result + (this.text == null ? 0 : this.text.hashCode());
		return result;
	}
}
