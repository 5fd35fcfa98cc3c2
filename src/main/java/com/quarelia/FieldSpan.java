/*
 * Abstract span of consecutive y positions within one named field, starting at yStart. Subclasses
 * supply the length and the payload. mergeWith joins a span that touches this one on either side,
 * adjusting yStart and calling the subclass hooks. Equality and the hash use only field and
 * yStart.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Marker;

@Marker
@CopyMethod("_createDeepCopy")
public abstract class FieldSpan extends Bean {

	public String field;
	public int yStart;

	public FieldSpan() {
	}

	public FieldSpan(String field, int yStart) {
		// Rejects a null field or a negative start. The no-argument constructor skips this check.
		if (field == null || yStart < 0) throw new IndexOutOfBoundsException();

		this.field = field;
		this.yStart = yStart;
	}

	public abstract Object getPayload();

	public abstract int getLength();

	/**
	 * The index is looked up by field name through cx.indexOf.
	 */
	public int getFieldIndex(DataTable2 cx) {
		return cx.indexOf(field);
	}

	public final int getEndY() {
		// The end is inclusive. For example, yStart 5 with length 3 covers 5, 6 and 7, so the end
		// is 7.
		return yStart + getLength() - 1;
	}

	public final boolean mergeWith(final FieldSpan followOn) {
		// Appends when followOn begins right after this span ends. For example, this covers 5..7
		// and followOn starts at 8.
		if (followOn.yStart == getEndY() + 1) {
			extendWith(followOn);
			return true;
		} else if (yStart == followOn.getEndY() + 1) {
			// Prepends when followOn ends right before this span starts. For example, this starts
			// at 10 and followOn covers 7..9, so yStart moves back by 3 to 7. Spans that overlap
			// or leave a gap return false and change nothing.
			yStart -= followOn.getLength();
			prependWith(followOn);
			return true;
		} else {
			return false;
		}
	}

	protected abstract void extendWith(FieldSpan followOn);

	protected abstract void prependWith(FieldSpan preceding);
	
	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean bean, NullResultPolicy nestedNullResultPolicy) {
		enclosing_scope:
	{
		final FieldSpan that = (FieldSpan) bean;

		// Field names are compared with equals after a reference check. If exactly one field is
		// null, control leaves the block and the method returns false.
		if(this.field != that.field) {
	if (this.field == null) break enclosing_scope;
	if (that.field == null) break enclosing_scope;
			else if(!this.field.equals(that.field)) break enclosing_scope;
	}

	if(this.yStart != that.yStart) return false;

	return true;

	}
	return false;

	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean bean) {
		enclosing_scope:
	{
		final FieldSpan that = (FieldSpan) bean;

		if(this.field != that.field) {
	if (this.field == null) break enclosing_scope;
	if (that.field == null) break enclosing_scope;
			else if(!this.field.equals(that.field)) break enclosing_scope;
	}

	if(this.yStart != that.yStart) return false;

	return true;

	}
	return false;

	}

	@MethodAnnotation
	@Override
	public int hashCode() {
	final int prime = 31;
	int result = 1;
		result = prime * result + (field == null ? 0 : field.hashCode());
		result = prime * result + yStart;
	return result;
	}
}
