package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

/**
 * The password is kept exactly as given in a plain field. storePassword sets it and readPassword
 * returns it.
 */
@TypeInfo(value = "LDAPDedicatedUserPasswordField", group = "WelcomeApp")
public class LdapDedicatedUserPasswordField extends PasswordHashField {

	@ColumnSpec(label = "Password", description = "The password that has been created for the dedicated Omniscope server user on the LDAP/AD server", type = FieldType2.PASSWORD, required = true, secret = true)
	@FieldTagOne
	public String password;

	public LdapDedicatedUserPasswordField() {

	}
	
	/**
	 * owner is not used here; the value is stored unchanged.
	 */
	@Override
	public void storePassword(String password, RefreshOwner owner) {
		this.password = password;
	}
	
	@Override
	protected String readPassword() {
		return this.password;
	}


	// ============ Disable checkstyle ============
	//CHECKSTYLE:OFF

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// Parent fields are compared first, so a mismatch there returns false before the password
		// is looked at.
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		// The cast is unchecked, so obj must be this type or a subclass, or a ClassCastException
		// is thrown.
		final LdapDedicatedUserPasswordField other = (LdapDedicatedUserPasswordField) obj;
		
		// The string comparison is exact and case-sensitive. A null password matches only another
		// null.
		if (this.password == other.password) {
			// identical
		} else if (this.password == null || other.password == null) {
			// mismatch
			return false;
		} else if (!this.password.equals(other.password)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final LdapDedicatedUserPasswordField other = (LdapDedicatedUserPasswordField) obj;
		
		if (this.password == other.password) {
			// identical
		} else if (this.password == null || other.password == null) {
			// mismatch
			return false;
		} else if (!this.password.equals(other.password)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("hiding")
	public int hashCode() {
		
		final int prime = 31;
		// The hash starts from the parent's hash, so a change in either the parent fields or the
		// password changes the result.
		int result = super.hashCode();
		
		// Item password 
		result = prime * result + (this.password == null ? 0 : this.password.hashCode());
		
		// return hash
		return result;

	}




	/**
	 * Constructs a LdapDedicatedUserPasswordField value, which is the same as the supplied value.
	 * @param copyFrom the value to copy 
	 */
	public LdapDedicatedUserPasswordField(LdapDedicatedUserPasswordField copyFrom, ArgumentHolder marker) {
		// Strings are immutable, so sharing the reference still gives an independent copy.
		super(copyFrom, null);
		// copy all values from supplied object
		this.password = copyFrom.password;
	}
	
	/**
	 * Copies all values from the supplied value into this one.
	 */
	@MethodAnnotation
	@SuppressWarnings("incomplete-switch")
	protected void assignFrom(LdapDedicatedUserPasswordField copyFrom) {
		super.assignFrom(copyFrom);

		// Item password 
		this.password = copyFrom.password;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LdapDedicatedUserPasswordField(this, null);
	}

}
