/*
 * Models a dial range as a start and an end DialPosition, built on DialMappingBase for
 * interpolation. Copies made by the copy constructor or copyFields get their own positions.
 * Equality and hashing hand each end to the position's own methods, so a range's hash follows its
 * positions' equality.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.DataException;
import com.quarelia.util.Messages;

@TypeInfo("dialRange")
@TypeLabel("Dial range")
public final class DialRange extends DialMappingBase<DialRange> {
	public DialPosition start;
	public DialPosition end;
	
	/**
	 * Starts with two fresh positions, so a newly built range never has null ends; null ends
	 * arrive only by assignment or by copying a range that has them.
	 */
	public DialRange() {
		this.start = new DialPosition();
		this.end = new DialPosition();
	}
	
	@Override
	public DialRange interpolate(DialRange next, double interpolation, boolean untitled) throws DataException {
		DialRange rv = super.interpolate(next, interpolation, untitled);
		if (next == null) {
			// Without a next range, keep this range's own start and end
			rv.start = this.start;
			rv.end = this.end;
		}
		return rv;
	}
	
	@Override
	public String toString() {
		// String.valueOf turns a null end into the text null instead of throwing.
		return Messages.format(formatPattern, String.valueOf(start), String.valueOf(end));
	}

	//
	// Format string for display
	//
		
	private static final String formatPattern = "".intern();
	
	public DialRange(
		final DialRange source,
		final ArgumentHolder copy) {
		super (source,
			null);
		// Each end is copied through the DialPosition copy constructor, so the new range can
		// change its ends without touching the source.
		this.start = (source.start == null ? null : new DialPosition(source.start, null));
		this.end = (source.end == null ? null : new DialPosition(source.end, null));
	}
		
	@MethodAnnotation
	protected void copyFields(
		final DialRange source) {
		super.copyFields(source);
		this.start = (source.start == null ? null : new DialPosition(source.start, null));
		this.end = (source.end == null ? null : new DialPosition(source.end, null));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DialRange(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean o) {
		final DialRange that = (DialRange) o;
		if (this.start != that.start && (this.start == null || that.start == null || !this.start.isEqualTo(that.start))) {
			return false;
		}
		if (this.end != that.end && (this.end == null || that.end == null || !this.end.isEqualTo(that.end))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean o, final NullResultPolicy nested) {
		final DialRange that = (DialRange) o;
		// The nested policy is passed to BeanUtils3 for each end instead of calling the positions'
		// own isEqualTo.
		if (this.start != that.start && (this.start == null || that.start == null || !BeanUtils3.isEqual(this.start, that.start, nested))) {
			return false;
		}
		if (this.end != that.end && (this.end == null || that.end == null || !BeanUtils3.isEqual(this.end, that.end, nested))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: with both ends null, result goes 1, 31 and ends at 961.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (this.start == null ? 0 : this.start.hashCode());
		result = PRIME * result + (this.end == null ? 0 : this.end.hashCode());
		return result;
	}
}
