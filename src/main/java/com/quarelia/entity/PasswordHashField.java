/*
 * Abstract base for password fields that tracks a passwordHash here and leaves where the password
 * itself lives to a subclass through storePassword and readPassword. setPassword writes the same
 * string to both places, and resolvePassword compares them to choose between returning the stored
 * value directly and involving the supplied Transformer2. Equality, hashing and copying cover only
 * passwordHash, so subclasses call these versions first and then handle their own fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerC;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Transformer2;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValueUtils;

@TypeReference(ListOfUsersPasswordField.class)
@TypeInfo(value="AbstractPasswordHashField",
          nameSetType="WelcomeApp")
public abstract class PasswordHashField extends ReflectiveBean {

    @FieldMarkerC   @ApiHidden
    public String passwordHash;

    /*
     * Setting password & hash
     */
    
    // Keeps passwordHash here and delegates storage of the password to the subclass.
    public void setPassword(String newValue, RefreshOwner owner) {
        passwordHash = newValue;
        // passwordHash is set before the subclass store, so after this call both sides hold
        // newValue and resolvePassword takes its direct-return path.
        storePassword(newValue, owner);
    }
    protected abstract void storePassword(String newValue, RefreshOwner owner);
    protected abstract String readPassword();

    // Returns the stored password as is when it matches passwordHash or the transformer is enabled,
    // otherwise the transformed stored password.
    public String resolvePassword(RefreshOwner owner,
                                  Transformer2 decryptTransformer) {
        String stored = readPassword();
        // ValueUtils.equalObjects decides the match; a difference arises when one side was changed
        // without going through setPassword.
        if (!ValueUtils.equalObjects(passwordHash, stored)) {
            if (stored==null) {
                // A missing stored password returns null without touching decryptTransformer, so
                // the transformer may be null on this path and on the matching path.
                return null;
            } else {
                if (decryptTransformer.isEnabled()) {
                    return stored;
                } else {
                    return decryptTransformer.transform(stored);
                }
            }
        }
        return stored;
    }


    
	public PasswordHashField() {}
	
	@Override
	@MethodAnnotation
    public boolean isEqualToNested(Bean anotherBean, NullResultPolicy fieldNullPolicy) {
		
		final PasswordHashField a = this;
		final PasswordHashField b = (PasswordHashField)anotherBean;

		if (a.passwordHash != b.passwordHash && (a.passwordHash == null || b.passwordHash == null || !a.passwordHash.equals(b.passwordHash))) return false;
		
        return true;
        
    }

	@Override
	@MethodAnnotation
    public boolean isEqualTo(Bean anotherBean) {
		
		final PasswordHashField a = this;
		final PasswordHashField b = (PasswordHashField)anotherBean;

		if (a.passwordHash != b.passwordHash && (a.passwordHash == null || b.passwordHash == null || !a.passwordHash.equals(b.passwordHash))) return false;
		
        return true;
        
    }

	@Override
    @MethodAnnotation
    public int hashCode() {
		
		final PasswordHashField a = this;
		
		final int prime = 31;
	    int result = 1;

		// With passwordHash null this yields 31 * 1 + 0 = 31, the seed that subclasses extend.
		result = prime * result + ((a.passwordHash == null) ? 0 : a.passwordHash.hashCode());
		
		return result;
		
    }

	/**
	 * The CopyMarker value is not read; subclasses pass null when chaining to it.
	 */
	public PasswordHashField(PasswordHashField b, CopyMarker marker) {
		
		final PasswordHashField a = this;
		
        a.passwordHash = b.passwordHash;
		
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PasswordHashField b) {
		
		final PasswordHashField a = this;
		
		a.passwordHash = b.passwordHash;
		
	}
	
}
