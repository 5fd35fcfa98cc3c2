/*
 * Concrete password field that keeps the plain value in its own password field next to the
 * inherited passwordHash and records which HashAlgorithm applies. PasswordHashField.setPassword
 * writes passwordHash and then calls storePassword here, and resolvePassword reads the value back
 * through readPassword. Equality, hashing and copying first run the parent's version for
 * passwordHash and then add password and encryptionType.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerC;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.util.BeanRegistry;

@TypeInfo(value="ListOfUsersPasswordField",
          nameSetType="WelcomeApp")
public class ListOfUsersPasswordField extends PasswordHashField {

    // What algorithm has been used for the password.
    @ApiHidden
    public HashAlgorithm encryptionType = HashAlgorithm.BCRYPT;

    @ColumnSpec(type=FieldType2.PASSWORD, config=true, heartbeatTimer=true,
                bothSources="Password")
    @FieldMarkerC
    public String password;

    public ListOfUsersPasswordField() {}

    @Override
    public void storePassword(String newValue, RefreshOwner owner) {
        password = newValue;
    }
    @Override
    protected String readPassword() {
        return password;
    }

	@Override
	@MethodAnnotation
    public boolean isEqualToNested(Bean anotherBean, NullResultPolicy fieldNullPolicy) {
		
		// The parent check compares passwordHash, so a mismatch there ends the comparison before
		// password or encryptionType are read.
		if (!super.isEqualToNested(anotherBean, fieldNullPolicy)) return false;
		
		final ListOfUsersPasswordField a = this;
		final ListOfUsersPasswordField b = (ListOfUsersPasswordField)anotherBean;

		if (a.password != b.password && (a.password == null || b.password == null || !a.password.equals(b.password))) return false;
		// encryptionType is compared by reference, so null equals only null.
		if (a.encryptionType != b.encryptionType) return false;
		
        return true;
        
    }

	@Override
	@MethodAnnotation
    public boolean isEqualTo(Bean anotherBean) {
		
		if (!super.isEqualTo(anotherBean)) return false;
		
		final ListOfUsersPasswordField a = this;
		final ListOfUsersPasswordField b = (ListOfUsersPasswordField)anotherBean;

		if (a.password != b.password && (a.password == null || b.password == null || !a.password.equals(b.password))) return false;
		if (a.encryptionType != b.encryptionType) return false;
		
        return true;
        
    }

	@Override
    @MethodAnnotation
    public int hashCode() {
		
		final ListOfUsersPasswordField a = this;
		Bean[] beans = BeanRegistry.currentBeans();
		
		final int prime = 31;
	    // Seeding with the parent's hash chains passwordHash into the result; with all three
	    // values null it is 31 after the parent, 31 * 31 + 0 = 961 after password and 961 * 31 + 0
	    // = 29791 after encryptionType.
	    int result = super.hashCode();

		result = prime * result + ((a.password == null) ? 0 : a.password.hashCode());
		result = prime * result + ((a.encryptionType == null) ? 0 : a.encryptionType.ordinal());
		
		if (beans != null) {
			Bean.checkNames(new String[2]);
		}
		return result;
		
    }

	public ListOfUsersPasswordField(ListOfUsersPasswordField b, CopyMarker marker) {
		// super(b, null) copies passwordHash first, then the two subclass fields are assigned.
		super(b, null);
		
		final ListOfUsersPasswordField a = this;
		
		a.password = b.password;
		a.encryptionType = b.encryptionType;
		
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ListOfUsersPasswordField b) {
		super.copyFieldsFrom(b);
		
		final ListOfUsersPasswordField a = this;
		
		a.password = b.password;
		a.encryptionType = b.encryptionType;
		
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new ListOfUsersPasswordField(this, null);
	}

}
