package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.nimbusds.jwt.JWTClaimsSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.TypeInfo;

import java.util.Collection;

/**
 * Met when the claim, or any of its values where it holds several, equals the value; a null value is met by an
 * absent claim.
 */
@TypeInfo(group = "folderconfig", value = "OpenIDConnectMechanismClaimMatchesAnyCondition")
public class OpenIDConnectMechanismClaimMatchesAnyCondition extends OpenIDConnectMechanismClaimCondition {
    public String value;

    public OpenIDConnectMechanismClaimMatchesAnyCondition() {
        this.value = null;
    }

    public OpenIDConnectMechanismClaimMatchesAnyCondition(OpenIDConnectMechanismClaimMatchesAnyCondition copyFrom, ArgumentHolder marker) {
        super(copyFrom, marker);
        this.value = copyFrom.value;
    }

    @Override
    public boolean matches(JWTClaimsSet claimsSet) {
        final Object claim = claimsSet.getClaim(this.claimName);
        if (claim instanceof Collection) {
            for (Object element : (Collection<?>) claim) {
                if (valueMatches(this.value, element)) return true;
            }
            return false;
        }
        return valueMatches(this.value, claim);
    }

    /**
     * Whether a value of a claim is the expected one; a null expected value is met only by a missing one.
     */
    static boolean valueMatches(String expected, Object actual) {
        if (expected == null) return actual == null;
        return actual != null && expected.equals(String.valueOf(actual));
    }

    @Override
    public BeanInfo copy() {
        return new OpenIDConnectMechanismClaimMatchesAnyCondition(this, null);
    }
}
