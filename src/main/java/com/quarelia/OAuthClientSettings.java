/*
 * Holds an OAuth client's ID, secret and scope list as a bean on top of ConnectionStatusProvider.
 * Instances are filled either through the field constructor or by copying another instance, which
 * shares the strings but clones the scope array. refreshConnection only checks that a client ID
 * comes with a secret. Both equality methods and hashCode first defer to the superclass and then
 * check or mix the three fields in the same order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanField;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.ValidationException;

public abstract class OAuthClientSettings<Det extends OAuthClientSettings<Det,Res>, Res extends Credentials<Det,Res>> extends ConnectionStatusProvider {

	@BeanField
	public String clientID;
	
	@BeanField
	public String clientSecret;
	
	public String[] scope;
	
	public OAuthClientSettings() {
	}

	public OAuthClientSettings(String clientID, String clientSecret, String[] scope) {
		this.clientID = clientID;
		this.clientSecret = clientSecret;
		this.scope = scope;
	}

	@Override
	public void refreshConnection() throws ValidationException {
		// A client ID is only accepted together with a client secret
		if (this.clientID == null)
			return;
		// Reached only with a client ID set, so an ID without a secret is the one case rejected,
		// while both null passes.
		if (this.clientSecret == null)
			throw new InvalidValueException(errorMessage);
	}

	public OAuthClientSettings(OAuthClientSettings original, ArgumentHolder argumentHolder)  {
		super(original, null);
		this.clientID = original.clientID;
		this.clientSecret = original.clientSecret;
		this.scope = original.scope==null? null : original.scope.clone();
	}
	
	@MethodAnnotation
	protected void assignFrom(OAuthClientSettings original) {
		super.copyFieldsFrom(original);
		this.clientID = original.clientID;
		this.clientSecret = original.clientSecret;
		this.scope = original.scope==null? null : original.scope.clone();
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean $o, NullResultPolicy $ec) {
		if (!super.equalsFiltered($o, $ec)) return false;
		OAuthClientSettings $ra = (OAuthClientSettings)$o; 
		// A field matches when both refer to the same object or both are non-null and equal, so
		// null against a value differs while null against null matches.
		if (this.clientID != $ra.clientID && (this.clientID == null || $ra.clientID == null || !this.clientID.equals($ra.clientID))) return false;
		if (this.clientSecret != $ra.clientSecret && (this.clientSecret == null || $ra.clientSecret == null || !this.clientSecret.equals($ra.clientSecret))) return false;
		if (this.scope != $ra.scope && (this.scope == null || $ra.scope == null || !BeanUtils3.arrayEqualsFiltered(this.scope,$ra.scope,$ec))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean $o) {
		if (!super.equalsContent($o)) return false;
		OAuthClientSettings $ra = (OAuthClientSettings)$o; 
		if (this.clientID != $ra.clientID && (this.clientID == null || $ra.clientID == null || !this.clientID.equals($ra.clientID))) return false;
		if (this.clientSecret != $ra.clientSecret && (this.clientSecret == null || $ra.clientSecret == null || !this.clientSecret.equals($ra.clientSecret))) return false;
		if (this.scope != $ra.scope && (this.scope == null || $ra.scope == null || !BeanUtils3.arrayEqualsContent(this.scope,$ra.scope))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The counter is read first and stored back one higher only when Bean.getCurrentContext()
		// is null.
		int _count = StateCounter.getCount();
		int _hash = super.hashCode();
		// A null field adds 0, e.g. a superclass hash of 7 with a null clientID gives 31 * 7 + 0 =
		// 217.
		_hash = 31 * _hash + ((this.clientID==null)? 0 :this.clientID.hashCode());
		_hash = 31 * _hash + ((this.clientSecret==null)? 0 :this.clientSecret.hashCode());
		_hash = 31 * _hash + ((this.scope==null)? 0 :BeanUtils3.getField(this.scope));
		if (Bean.getCurrentContext() == null) StateCounter.setCount(_count + 1);
		return _hash;
	}

	private static final String errorMessage = "";
}
