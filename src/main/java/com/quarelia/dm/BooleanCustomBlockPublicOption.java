/*
 * Models a yes/no custom block option whose only added state is an optional Boolean default,
 * layered over the inherited option fields. Equality, hashing and copying each delegate to the
 * superclass first and then fold in defaultValue, so all of them must change together when a field
 * is added.
 */
package com.quarelia.dm;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.datamodel.CustomBlockPublicOption;

@ApiNameAnnotation("A boolean (yes/no) option available in a custom block; will appear as a checkbox.")
@TypeInfo(value="BooleanCustomBlockPublicOption", group = "CustomBlockSchema", description="Boolean")
public class BooleanCustomBlockPublicOption extends CustomBlockPublicOption {

	/**
	 * Null means no default is set; two options with null defaults compare equal.
	 */
	public Boolean defaultValue = null;
	
	public BooleanCustomBlockPublicOption() {
		super();
	}
	
	public BooleanCustomBlockPublicOption(final String name) {
		this.name = name;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(final Bean baseOther,
			final NullResultPolicy filterForNested) {
		do {
			if (!super.isEqualNested(baseOther, filterForNested)) {
				break;
			}
			final BooleanCustomBlockPublicOption bcbpo = (BooleanCustomBlockPublicOption)baseOther;
			// The same reference, including both null, counts as a match; a single null fails; two
			// distinct non-null Booleans are compared with equals, so separate objects both
			// holding true still match.
			if (this.defaultValue != bcbpo.defaultValue) {
				if (this.defaultValue == null || bcbpo.defaultValue == null) {
					break;
				}
				if (!this.defaultValue.equals(bcbpo.defaultValue)) {
					break;
				}
			}
			return true;
		} while (false);
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(final Bean baseOther) {
		do {
			if (!super.isEqual(baseOther)) {
				break;
			}
			final BooleanCustomBlockPublicOption bcbpo = (BooleanCustomBlockPublicOption)baseOther;
			// Same null-tolerant default comparison as isEqualNested, reached only after the
			// superclass's plain equality passes.
			if (this.defaultValue != bcbpo.defaultValue) {
				if (this.defaultValue == null || bcbpo.defaultValue == null) {
					break;
				}
				if (!this.defaultValue.equals(bcbpo.defaultValue)) {
					break;
				}
			}
			return true;
		} while (false);
		return false;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Boolean hashes to 1231 for true and 1237 for false, and null adds 0; with a superclass
		// hash of 7 and a true default, the result is 7 * 31 + 1231 = 1448.
		result = 31 * result + (this.defaultValue == null ? 0 : this.defaultValue.hashCode());
		return result;
	}

	/*
	 * Copy constructor; used by copy().
	 */
	public BooleanCustomBlockPublicOption(BooleanCustomBlockPublicOption copyFrom, ArgumentHolder argumentHolderNoLongerNeeded) {
		super(copyFrom, null);
		// The reference is shared, which is harmless because Boolean is immutable.
		this.defaultValue = copyFrom.defaultValue;
	}

	/**
	 * Copies all fields of this class from the given source
	 * @param copyFrom source to copy from
	 */
	@MethodAnnotation
	protected void copyFields(BooleanCustomBlockPublicOption copyFrom) {
		super.copyFields(copyFrom);
		this.defaultValue = copyFrom.defaultValue;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BooleanCustomBlockPublicOption(this, null);
	}
	
}
