/*
 * A password option definition that adds a mandatory flag to CustomOptionMeta and validates its
 * values with the shared TextValidator. Equality, hashing and copying each run the parent's logic
 * first and then cover the flag.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

@TypeInfo(
	value = "PasswordCustomOptionMeta",
	description = "Password",
	group = "DataManagerApi"
)
public class PasswordCustomOptionMeta extends CustomOptionMeta {

	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Mandatory"
	)
	public boolean mandatory;

	public PasswordCustomOptionMeta() {}

	public PasswordCustomOptionMeta(String name) {
		this.name = name;
	}

	@Override
	public FieldKind createOptions() {
		// Returns one shared instance rather than creating a new one per call.
		return TextValidator.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// A mismatch in the inherited fields ends the check before the cast below is reached.
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final PasswordCustomOptionMeta castedInst = (PasswordCustomOptionMeta) obj;
		if (this.mandatory != castedInst.mandatory) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final PasswordCustomOptionMeta castedInst = (PasswordCustomOptionMeta) obj;
		if (this.mandatory != castedInst.mandatory) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false. So a mandatory
		// option hashes to super.hashCode() times 31 plus 1231.
		return super.hashCode() * 31 + (this.mandatory ? 1231 : 1237);
	}

	public PasswordCustomOptionMeta(PasswordCustomOptionMeta copyFrom, ArgumentHolder marker) {
		// The parent copies its own fields; only the flag is copied here.
		super(copyFrom, null);
		this.mandatory = copyFrom.mandatory;
	}

	@MethodAnnotation
	protected void copyFields(PasswordCustomOptionMeta copyFrom) {
		super.copyFields(copyFrom);
		this.mandatory = copyFrom.mandatory;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PasswordCustomOptionMeta(this, null);
	}

}
