/*
 * Maps an input field name to an output field name and, optionally, to an output type kept as a
 * class-name string. The constructor turns the Class into text through
 * RenameFieldAction.getClassName, and getOutputType turns it back through classForName, so the
 * type is stored, compared and hashed as text. Matching, hashing and copying all cover the same
 * three fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class FieldMapping extends Bean<FieldMapping> {

    public FieldMapping(String inputFieldName, String outputFieldName, Class outputFieldType) {
        this.inputFieldName = inputFieldName;
        this.outputFieldName = outputFieldName;
        // A null type leaves outputColPrefType null, and getOutputType then returns null.
        if (outputFieldType != null)
            this.outputColPrefType = RenameFieldAction.getClassName(outputFieldType);
    }

    public Class getOutputType() {
        if (outputColPrefType == null)
            return null;
        else
            return RenameFieldAction.classForName(outputColPrefType);
    }
    
    public FieldMapping() {
    }

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean obj, final NullResultPolicy p) {
		final FieldMapping that = (FieldMapping) obj;
		// Each field matches when both sides are null or equal by equals, and the first mismatch
		// returns false.
		if (this.inputFieldName != that.inputFieldName && (this.inputFieldName == null || that.inputFieldName == null || !this.inputFieldName.equals(that.inputFieldName)))
			return false;
		if (this.outputFieldName != that.outputFieldName && (this.outputFieldName == null || that.outputFieldName == null || !this.outputFieldName.equals(that.outputFieldName)))
			return false;
		if (this.outputColPrefType != that.outputColPrefType && (this.outputColPrefType == null || that.outputColPrefType == null || !this.outputColPrefType.equals(that.outputColPrefType)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		final FieldMapping that = (FieldMapping) obj;
		if (this.inputFieldName != that.inputFieldName && (this.inputFieldName == null || that.inputFieldName == null || !this.inputFieldName.equals(that.inputFieldName)))
			return false;
		if (this.outputFieldName != that.outputFieldName && (this.outputFieldName == null || that.outputFieldName == null || !this.outputFieldName.equals(that.outputFieldName)))
			return false;
		if (this.outputColPrefType != that.outputColPrefType && (this.outputColPrefType == null || that.outputColPrefType == null || !this.outputColPrefType.equals(that.outputColPrefType)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// Folds the three fields in declaration order, so with all three null the result is 1 * 31
		// * 31 * 31 = 29791.
		hash = hash * 31 + (this.inputFieldName == null ? 0 : this.inputFieldName.hashCode());
		hash = hash * 31 + (this.outputFieldName == null ? 0 : this.outputFieldName.hashCode());
		hash = hash * 31 + (this.outputColPrefType == null ? 0 : this.outputColPrefType.hashCode());
		return hash;
	}

	public String inputFieldName;
	public String outputFieldName;
	/**
	 * Holds the class name of the preferred output type, or null when no type was given.
	 */
	public String outputColPrefType;


	public FieldMapping(FieldMapping other, ArgumentHolder argHolder) {
		// Copies all three references and does not read argHolder.
		this.inputFieldName = other.inputFieldName;
		this.outputFieldName = other.outputFieldName;
		this.outputColPrefType = other.outputColPrefType;
	}

	@MethodAnnotation
	protected void copyFrom(FieldMapping other) {
		this.inputFieldName = other.inputFieldName;
		this.outputFieldName = other.outputFieldName;
		this.outputColPrefType = other.outputColPrefType;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldMapping(this, null);
	}

}
