/*
 * Base of the claim conditions listed on an OpenID Connect mechanism. Each concrete subclass
 * decides through matches whether a JWT claims set satisfies it, while this class holds the shared
 * claim name and its equality, hashing and copy logic.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.nimbusds.jwt.JWTClaimsSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;

public abstract class OpenIDConnectMechanismClaimCondition extends BeanInfo<OpenIDConnectMechanismClaimCondition> {

	public OpenIDConnectMechanismClaimCondition() {
		claimName = null;
	}

	public String claimName;

	abstract public boolean matches(JWTClaimsSet claims);

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(BeanInfo obj, BeanFilter filterForNested) {
		OpenIDConnectMechanismClaimCondition condition = (OpenIDConnectMechanismClaimCondition) obj;
		// Names are equal when both are null or both are equal strings. filterForNested is not
		// used, since this class has no nested beans.
		if (claimName != condition.claimName
				&& (claimName == null || condition.claimName == null || !claimName.equals(condition.claimName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(BeanInfo obj) {
		OpenIDConnectMechanismClaimCondition condition = (OpenIDConnectMechanismClaimCondition) obj;
		if (claimName != condition.claimName
				&& (claimName == null || condition.claimName == null || !claimName.equals(condition.claimName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starts from 1, so a null claimName hashes to 31 and any other name to 31 plus its string
		// hash.
		return 1 * 31 + (claimName == null ? 0 : claimName.hashCode());
	}

	/**
	 * Copies only claimName, and the marker argument is never read.
	 */
	public OpenIDConnectMechanismClaimCondition(OpenIDConnectMechanismClaimCondition copyFrom, ArgumentHolder marker) {
		claimName = copyFrom.claimName;
	}

	@MethodAnnotation
	protected void copyClaimConditionFields(OpenIDConnectMechanismClaimCondition copyFrom) {
		// Sets claimName on an existing object rather than building a new one as the copy
		// constructor does.
		claimName = copyFrom.claimName;
	}

}
