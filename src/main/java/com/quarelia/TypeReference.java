/*
 * Pairs an Integer i with a TypeKind that defaults to TREF, and gives null-safe equality, hashing
 * and copying over those two fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class TypeReference extends AbstractEmptyBean {

	public Integer i;

	@Enumerated
	@FieldTagThree
	public TypeKind type = TypeKind.TREF;

	public TypeReference() {
	}

	/**
	 * i passes when both are null, the same reference or equal by value, while type must be the
	 * identical enum constant; filterForNested is never consulted.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
		TypeReference _x = (TypeReference)other;
		if (this.i != _x.i && (this.i == null
				|| _x.i == null || !this.i.equals(_x.i))) {
			return false;
		}
		if (this.type != _x.type) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean other) {
		TypeReference _x = (TypeReference)other;
		if (this.i != _x.i && (this.i == null || _x.i == null
				|| !this.i.equals(_x.i))) {
			return false;
		}
		if (this.type != _x.type) {
			return false;
		}
		return true;
	}

	/**
	 * With i = 5 and a type of ordinal 2: 31 * 1 + 5 = 36, then 31 * 36 + 2 = 1118; a null i or
	 * type adds 0.
	 */
	@MethodAnnotation
	@Override
	public int hashCode() {
		int r = 31;
		int hashCode = 1;
		hashCode = r * hashCode + (this.i == null ? 0 : this.i.hashCode());
		hashCode = r * hashCode + (this.type == null ? 0 : this.type.ordinal());
		return hashCode;
	}

	/**
	 * Both fields hold immutable values, so copying the references leaves the copy independent of
	 * copyFrom.
	 */
	public TypeReference(TypeReference copyFrom, ArgumentHolder dummy) {
		super(copyFrom, null/*dummy discriminator*/);
		this.i = copyFrom.i;
		this.type = copyFrom.type;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TypeReference copyFrom) {
		super.assignFrom(copyFrom);
		this.i = copyFrom.i;
		this.type = copyFrom.type;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TypeReference(this, null);
	}

}
