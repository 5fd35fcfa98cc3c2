/*
 * Pairs a claim name with one claim condition, either a matches-any condition or a path-match
 * condition. It converts the pair to and from the persisted OpenIDConnectMechanismClaimCondition.
 * load lets the held condition build its persisted form and then stamps the claim name on it,
 * while readFromPersistence picks the runtime condition type from the persisted object's class.
 * Equality, matching and hashing cover both fields and require the held conditions to share an
 * exact class. Copies duplicate the condition through its own copy method, so two beans do not
 * share one condition object.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimCondition;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimMatchesAnyCondition;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimPathMatchesAnyCondition;

@TypeInfo(group = "WelcomeApp", value = "OpenIdClaimConditionValueRuntime")
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({@RestApiTypeDoc(params = {@RestMethodOptions(value = "claimName", readOnly = true), @RestMethodOptions(value = "claim")})}))
public class OpenIdClaimConditionValue extends ReflectiveBean implements PersistentStore<OpenIDConnectMechanismClaimCondition> {
    @ColumnSpec(
            label = "Claim name",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY)
    )
    public String claimName;
    // These are the two runtime classes readFromPersistence can produce. load casts whichever is
    // held to PersistentStore, so any condition type assigned here must implement it.
    @RestFieldOptions({OpenIDConnectMechanismClaimMatchesAnyConditionRuntime.class, ClaimPathMatchCondition.class})
    @ColumnSpec(label = "Claim",
            loading = LoadingMode.LIST,
            multiValue = true)
    public ReflectiveBean claim;

    public OpenIdClaimConditionValue() {
        claimName = null;
        // Defaults to a matches-any condition, so load has a condition to delegate to before any
        // persisted data is read.
        claim = new OpenIDConnectMechanismClaimMatchesAnyConditionRuntime();
    }

    @Override
    public OpenIDConnectMechanismClaimCondition load(RefreshOwner owner) {
        // The raw PersistentStore cast leaves the result unchecked until it is cast to the common
        // condition type. The name is set afterwards because only this bean holds it, not the
        // condition.
        var result = (OpenIDConnectMechanismClaimCondition) ((PersistentStore) claim).load(owner);
        result.claimName = claimName;
        return result;
    }

    @Override
    public void readFromPersistence(OpenIDConnectMechanismClaimCondition runtimeCondition, RefreshOwner owner) {
        claimName = runtimeCondition.claimName;
        // Each branch builds a fresh runtime condition of the matching kind, fills it from the
        // persisted one and replaces the held condition.
        if (runtimeCondition instanceof OpenIDConnectMechanismClaimMatchesAnyCondition) {
            var typedClaim = new OpenIDConnectMechanismClaimMatchesAnyConditionRuntime();
            typedClaim.readFromPersistence((OpenIDConnectMechanismClaimMatchesAnyCondition) runtimeCondition, owner);
            this.claim = typedClaim;
        } else if (runtimeCondition instanceof OpenIDConnectMechanismClaimPathMatchesAnyCondition) {
            var typedClaim = new ClaimPathMatchCondition();
            typedClaim.readFromPersistence((OpenIDConnectMechanismClaimPathMatchesAnyCondition) runtimeCondition, owner);
            this.claim = typedClaim;
        } else
            throw new IllegalStateException();
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean yy, NullResultPolicy filterForNested) {
        final OpenIdClaimConditionValue bb = (OpenIdClaimConditionValue) yy;
        // Null-safe string comparison: the same reference or two nulls pass, otherwise both must
        // be non-null and equal.
        if (claimName != bb.claimName && (claimName == null || bb.claimName == null || !claimName.equals(bb.claimName))) {
            return false;
        }
        // With both conditions non-null and distinct, they must be of the same class and equal
        // under the nested comparison. If exactly one is null, the else branch rejects the pair.
        // The same reference or two nulls pass.
        if (claim != bb.claim && claim != null && bb.claim != null) {
            if (claim.getClass() != bb.claim.getClass()) {
                return false;
            }
            if (!BeanUtils3.equalsNested(claim, bb.claim, filterForNested)) {
                return false;
            }
        } else if (claim != bb.claim) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(final Bean yy) {
        final OpenIdClaimConditionValue bb = (OpenIdClaimConditionValue) yy;
        if (claimName != bb.claimName && (claimName == null || bb.claimName == null || !claimName.equals(bb.claimName))) {
            return false;
        }
        if (claim != bb.claim && claim != null && bb.claim != null) {
            if (claim.getClass() != bb.claim.getClass()) {
                return false;
            }
            // Uses the condition's own matches rather than the nested helper; otherwise the checks
            // mirror equalsNested.
            if (!claim.matches(bb.claim)) {
                return false;
            }
        } else if (claim != bb.claim) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starting from 1, each field's hash is folded in with a factor of 31; with both fields
        // null the result is 31*(31*1+0)+0 = 961.
        int result = 1;
        result = 31 * result + (claimName == null ? 0 : claimName.hashCode());
        result = 31 * result + (claim == null ? 0 : claim.hashCode());
        return result;
    }

    public OpenIdClaimConditionValue(final OpenIdClaimConditionValue copyFrom, ArgumentHolder dummy) {
        claimName = copyFrom.claimName;
        // The superclass is built with its no-argument constructor, so only these two fields are
        // carried over. The condition is copied through its own copy so that edits to one bean's
        // condition do not reach the other.
        claim = (ReflectiveBean) (copyFrom.claim == null ? null : copyFrom.claim.copy());
    }

    @MethodAnnotation
    protected void copyFields(OpenIdClaimConditionValue copyFrom) {
        this.claimName = copyFrom.claimName;
        // Same deep copy of the condition as the copy constructor; a null condition stays null.
        this.claim = copyFrom.claim == null ? null : (ReflectiveBean) copyFrom.claim.copy();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OpenIdClaimConditionValue(this, null);
    }

}
