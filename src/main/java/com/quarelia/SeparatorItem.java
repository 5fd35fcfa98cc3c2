/*
 * Acts as a fieldless separator entry for a range formatter. Its label is a single space, it
 * accepts only null as valid input, and it formats to whatever ResourceStrings reports as the
 * current text. Every SeparatorItem matches every other and hashes to 1.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ResourceStrings;

public final class SeparatorItem extends Bean implements RangeFormatter {

    public SeparatorItem() {
    }

    @Override
    public boolean isValid(String s) {
        // Only null is valid, so any non-null string returns false.
        return s == null;
    }

    @Override
    public String getLabel() {
        return " ";
    }

    @Override
    public String toString() {
        return this.format(TextDecorator.createDefault());
    }
    
    @Override
    public String format(TextDecorator decorator) {
        // Ignores the decorator, so toString and every other caller get the same text.
        return ResourceStrings.getCurrentText();
    }

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean obj, final NullResultPolicy p) {
		final SeparatorItem that = (SeparatorItem) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		final SeparatorItem that = (SeparatorItem) obj;
		return true;
	}

	/** Matches another matcher of the same values (the bean comparison). */
	@Override
	public boolean matches(final com.quarelia.bean.Matcher2 that) {
		// Returns false for a non-Bean, while a Bean that is not a SeparatorItem reaches the cast
		// in matches(Bean) and throws ClassCastException.
		return that instanceof Bean && matches((Bean) that);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		return hash;
	}


	public SeparatorItem(SeparatorItem other, ArgumentHolder argHolder) {
	}

	@MethodAnnotation
	protected void copyFrom(SeparatorItem other) {
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SeparatorItem(this, null);
	}

}
