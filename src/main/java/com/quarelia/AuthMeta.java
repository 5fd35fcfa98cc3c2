/*
 * Holds four account-related URL strings in a component bean that references OpenIDConnectAuthMeta
 * through its TypeReference annotation. The copy constructor and copyInto both copy all four
 * fields. equalTo and equalToNested apply the same null-aware string comparison field by field,
 * and hashCode folds in the same four fields, so two instances that compare equal also hash alike.
 * hashCode also updates HashCounter when no Bean registry instance is set.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(value="AuthMeta", group="CommonApi")
@TypeReference(OpenIDConnectAuthMeta.class)
public abstract class AuthMeta extends ReflectiveBean {
	
	
	public String loginUrl;
	
	public String switchAccountUrl;
	
	public String logoutUrl;
	
	public String manageAccountUrl;
	
	
	
	public AuthMeta() {
	}
	
	
	/**
	 * Copies the four URLs from original and does not read argumentHolder; a null original throws
	 * NullPointerException at the first field read.
	 */
	public AuthMeta(final AuthMeta original, final ArgumentHolder argumentHolder) {
		super();
		
		this.loginUrl = original.loginUrl;
		this.switchAccountUrl = original.switchAccountUrl;
		this.logoutUrl = original.logoutUrl;
		this.manageAccountUrl = original.manageAccountUrl;
	}
	
	/**
	 * Overwrites all four URLs with those of original, so both objects then share the same String
	 * references, which immutable Strings allow.
	 */
	@MethodAnnotation
	protected void copyInto(final AuthMeta original) {
		this.loginUrl = original.loginUrl;
		this.switchAccountUrl = original.switchAccountUrl;
		this.logoutUrl = original.logoutUrl;
		this.manageAccountUrl = original.manageAccountUrl;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalToNested(final Bean object, final NullResultPolicy nullResultPolicy) {
		// The cast throws ClassCastException when object is not an AuthMeta. Each test passes when
		// both references are the same, including both null; a null against a non-null value, or
		// unequal text, returns false. For example, loginUrl "a" against null fails, and null
		// against null passes.
		final AuthMeta other = (AuthMeta) object;
		if (this.loginUrl != other.loginUrl && (this.loginUrl == null || other.loginUrl == null || !this.loginUrl.equals(other.loginUrl))) {
			return false;
		}
		if (this.switchAccountUrl != other.switchAccountUrl && (this.switchAccountUrl == null || other.switchAccountUrl == null || !this.switchAccountUrl.equals(other.switchAccountUrl))) {
			return false;
		}
		if (this.logoutUrl != other.logoutUrl && (this.logoutUrl == null || other.logoutUrl == null || !this.logoutUrl.equals(other.logoutUrl))) {
			return false;
		}
		if (this.manageAccountUrl != other.manageAccountUrl && (this.manageAccountUrl == null || other.manageAccountUrl == null || !this.manageAccountUrl.equals(other.manageAccountUrl))) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(final Bean object) {
		// Uses exactly the comparisons of equalToNested, so both methods give the same answer for
		// the same pair.
		final AuthMeta other = (AuthMeta) object;
		if (this.loginUrl != other.loginUrl && (this.loginUrl == null || other.loginUrl == null || !this.loginUrl.equals(other.loginUrl))) {
			return false;
		}
		if (this.switchAccountUrl != other.switchAccountUrl && (this.switchAccountUrl == null || other.switchAccountUrl == null || !this.switchAccountUrl.equals(other.switchAccountUrl))) {
			return false;
		}
		if (this.logoutUrl != other.logoutUrl && (this.logoutUrl == null || other.logoutUrl == null || !this.logoutUrl.equals(other.logoutUrl))) {
			return false;
		}
		if (this.manageAccountUrl != other.manageAccountUrl && (this.manageAccountUrl == null || other.manageAccountUrl == null || !this.manageAccountUrl.equals(other.manageAccountUrl))) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		// Starts from 1 and multiplies by 31 before adding each URL's hash, with null adding 0;
		// with all four URLs null the result is 31^4 = 923521.
		int counterValue = HashCounter.getValue();
		int result = 1;
		final int prime = 31;
		result = prime * result + (this.loginUrl == null ? 0 : this.loginUrl.hashCode());
		result = prime * result + (this.switchAccountUrl == null ? 0 : this.switchAccountUrl.hashCode());
		result = prime * result + (this.logoutUrl == null ? 0 : this.logoutUrl.hashCode());
		result = prime * result + (this.manageAccountUrl == null ? 0 : this.manageAccountUrl.hashCode());
		// The counter value read before hashing is incremented and stored back only when
		// Bean.getRegistryInstance() returns null; otherwise HashCounter keeps its value.
		if (Bean.getRegistryInstance() == null) {
			counterValue++;
			HashCounter.setValue(counterValue);
		}
		return result;
	}
	
	
}
